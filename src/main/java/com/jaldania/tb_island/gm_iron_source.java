/*
 * Connects a game runner to the LevelPlay ad mediation SDK. The runner calls the IronSource_*
 * methods to set up, load, show and place banner, interstitial and rewarded ads, and most SDK
 * callbacks are sent back as asynchronous ds-map events through send_event. IronSource_Init stores
 * the ad unit codes and the mode. Child mode goes straight to iron_init; adult mode first runs
 * check_GDPR, which reaches iron_init only once the consent status is not-required or obtained,
 * and shows a consent form otherwise. iron_init adds the overlay that hosts the banner, sets
 * privacy metadata, builds the ad objects and calls LevelPlay.init, whose success sets the
 * initialized flag that the load, show and banner methods check. Impressions update per-format
 * counters and produce an ad_impression analytics bundle with revenue.
 */
package com.jaldania.tb_island;

import consentdebug.ConsentDebugSettingsBuilder;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;

import logging.LogHelper;

import com.google.android.gms.internal.consent_sdk.zza;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;
import com.unity3d.mediation.impression.LevelPlayImpressionData;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener;
import com.yoyogames.runner.RunnerJNILib;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import consentparams.ConsentRequestConfig;
import consent.ConsentDebugSettings;
import consent.ConsentFormLoadFailureListener;
import consent.ConsentFormLoadSuccessListener;
import consent.ConsentRequestParameters;
import consent.LocalStoreState;

/**
 * Receives impression callbacks through onImpressionSuccess once iron_init has registered this
 * instance with LevelPlay.addImpressionDataListener.
 */
public class gm_iron_source extends RunnerSocial implements LevelPlayImpressionDataListener {
	/**
	 * Event kind passed with every ds map that send_event creates, so runner-side handlers must
	 * listen for this async event type to see any ad result.
	 */
	private static final int EVENT_OTHER_SOCIAL=70;
	private FirebaseAnalytics mFirebaseAnalytics;
    public LevelPlayRewardedAd mRewardedAd;
    /**
     * 1 after IronSource_SetBannerVisibility(1), 0 after any other value; onAdLoaded also resets
     * it to 0. It is held as a double because it is returned straight to the runner.
     */
    public double visible = 0;
	/**
	 * Shared timer for the 30 second consent retries and the 3 second reset delay. Its tasks run
	 * on the timer's own background thread, not on the UI handler.
	 */
	public Timer time = new Timer();
	/**
	 * Set by the rewarded load callbacks. IronSource_RewardVideo_check asks the ad object itself
	 * and does not read this flag.
	 */
	public boolean rewardLoad = false;
	public int int_counter = 0;
	public String str_counter = "0";
	public boolean click = false;
	/**
	 * Assigned in check_GDPR and reset in IronSource_resetConsent. IronSource_resetConsent runs
	 * only when is_es_user is true, and only check_GDPR sets that, so by then this field has been
	 * assigned.
	 */
	public LocalStoreState consentInformation;
	public String banner_code;
	private AbsoluteLayout mBannerParentLayout;
	public LevelPlayBannerAdView levelPlayBanner;
	/**
	 * Full-screen overlay created in iron_init. Banners are added to and removed from it, and the
	 * rules in IronSource_SetBannerPos align the banner against its edges.
	 */
	public RelativeLayout relativeBanner;
	public SharedPreferences.Editor edit;
	/**
	 * True only between a banner's onAdLoaded and that banner's removal or replacement in
	 * IronSource_RemoveBanner or IronSource_AddBanner.
	 */
	public boolean banner_load = false;
	/**
	 * Exactly 1 selects adult mode with the consent flow; any other value takes the child path in
	 * IronSource_Init.
	 */
	public double adult = 0;
	/**
	 * App key for LevelPlayInitRequest. iron_init logs the last four characters of the key, banner
	 * code and interstitial code with substring(length - 4), so each must be at least four
	 * characters long or that call throws StringIndexOutOfBoundsException.
	 */
	public String key = "";
	/**
	 * True for consent statuses UNKNOWN, REQUIRED and OBTAINED. It decides whether iron_init
	 * passes consent to LevelPlay and whether IronSource_resetConsent may run.
	 */
	public boolean is_es_user = false;
	public LevelPlayInterstitialAd mInterstitialAd;
	public String inter_code;
	public String reward_code;
	final String TAG = "yoyo";
	public SharedPreferences pref;
	/**
	 * True from IronSource_resetConsent until check_GDPR sees OBTAINED. While it is set,
	 * check_GDPR does not call iron_init, so LevelPlay is not initialized a second time.
	 */
	public boolean resetConsent = false;
    /**
     * Set only in onInitSuccess and never cleared. If init fails, every method guarded by it stays
     * a silent no-op.
     */
    public boolean initialized = false;
    /**
     * These three counters are incremented per impression format in onImpressionSuccess and stop
     * at 11.
     */
    public int inter_num = 0;
    public int rew_num = 0;
    public int banner_num = 0;

    /**
     * Linear, case-sensitive scan of bad_boards for Build.DEVICE. For example, "a10" matches only
     * the entry "a10" and not "A10", which is why both spellings appear. Repeated entries do not
     * change the result.
     */
    static public boolean is_bad_board() {
        String boardName =  Build.DEVICE;
        for (String board : bad_boards) {
            if (board.equals(boardName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Public, mutable list of Build.DEVICE values. It is consulted in IronSource_Init, where a
     * match only logs, and on every impression in onImpressionSuccess.
     */
    public static String[] bad_boards = new String[]{
            "angelican","sea","gta4xlte","KH7","sunny","gta3xlte","RMX3834","2302EPCC4I","V2026","neo7plus","RMX2185",
            "CPH2269","PD1906F","Ibiza","PD1938F","RMX3997","RMX3151","CPH2269","CPH2349","CPH2473","RMX3834","RMX3511",
            "RMX3061","RMX2185","X665B","X682C","dandelion","lime","ginkgo","olive","frost","angelican","gold",
            "a10","a10s","a11","a04s","a03core","PD2102","PD2068","PD2039","PD2033","5045D","GT10K3IPS",
            "GT7007EQC","DM_T901","TG1016","TG797","TG996","A731","A731-H1","A731-N1","A731-N2","A741",
            "A941","ActionKids3_0","ExcerG5_6","Excer_P1","Excer_T8","Vortech3_0","K749B","A10","A50",
            "C5","CAMELEON_C5","FAST7","FAST73G","PEARL_A4_Lite","NEON","One_Mundial","PROTON_JADE_2_PRO","SAPPHIRE_HDLT",
            "TitaniumColors","TitaniumHD","Fire","ADVAN_X7_Pro","Pr5747","Sp5730","TR3947","TR7988","Tr3946",
            "Tr4995","7C08S","AINOL_Q88X","Q88","7C08X","Q88A_EEA","FZ101","FZ702","FZ703","MD1063","Viva_C703","GI-420",
            "OB-1021","OB-728","OB_627","AM412","TBQ-7321","TBQ_10321","ac101aswf","ac101aswfv2","ac57as3g","ac70aswf",
            "ac80crwf","act80w","SophPad_X11","GAPYOQ","U1","U1_MINI","A750","G10","AST707G","ASUS_T00J","ASUS_X00ID",
            "ASUS_Z00RD_7","P021","S5T10IN","S5T10INBT","ST19071_EEA","ST19101","TB-701","A5_AC11","AZUMI_A5C","Azumi_A45",
            "Azumi_A4PLUS_AC11","Azumi_A4_AC12OM","Azumi_A4_AC19","Azumi_A4_AC25B","Azumi_A4_AC27","Azumi_A4_AC27B"
            ,"Azumi_A4_B","Azumi_A4v","Azumi_A57B","Azumi_A5B_BD","Azumi_A5_AC15","Azumi_AKANE","Azumi_IKU_A55","Azumi_M5",
            "Destiny","X80-EEA","BE_fr","BlackTab7_3G_V2","KidsTAB7","LaserTAB10","Bmobile_AX684A","Bmobile_AX687"
            ,"Bmobile_AX687_MV03","Bmobile_AX688","Bmobile_AX715","Bmobile_AX824A","Bmobile_AX824PLUS_MV03"
            ,"Bmobile_AX824Plus_MV15","Bmobile_AX824_MV03","Bmobile_AX960_MV03","Bmobile_AX960_MV15","Bmobile_B50_1",
            "BQru-1020L","BQru-1045G_2019","BQru-1081G_2019","BQru-1082G_2019","BQru-1083G_2019","BQru-4001G"
            ,"BQru-4030G","BQru-5002G","BQru-5011G","BQru-5016G","BQru-5518G","BQru-5740G_7731","BQru-6030G_7731",
            "BQru-6631G","BQru-7000G_2020","BQru-7038G","BQru-7040G","BQru-7040G_2020","BQru-7082G_2019",
            "BQru-7082G_2020","BQru-7083G_Plus","BQru-7098G","BQru-7098G_2020","BTPC-1027QC3G","BTPC-801QC",
            "Bangho_AERO7","Base_7_2_Quad","M7042F","M7133","M7133E3","M755","BTAB-7Q2","Bird_F07","Bird_F15",
            "Bird_S1","Bird_X6","B8506","BS7","BS7-3G","BS7-BUTTERFLY","BS7-KIDS","BS9","Blaupunkt_SF02","Discovery_A10_302"
            ,"A30","A350","A350A","A380","A390","C004","C014","C050","C070","C090EQ","C110","C111","C130EQ",
            "C210","C230EQ","D10","E20","E_100","S850U","S970EQ","MID1016BT001","Bluslate8","N1_552_Skyline","BUB6R-3T",
            "Bubblegum","BTOUCH7_PLUS","NOATAB","g-mee1","CE10402-16","CE10412-26","HS29779-18","SL-TAB07116","SL-TAB10232",
            "Neo_4","Neo_4_Plus","C55_Pro","CORN_R10","Corn_Star8","Star7_3G","Star8_3G","C10G","A7008","Hero_SE3","M75TG",
            "M77XG","CT1085_32GB","Base_72_GO","q7","M40","Flare_J2_Max","Flare_J3_Max","Flare_J3_mini","Flare_J3s",
            "Flare_S7_Mini","Flare_Y3_Pro","Flare_Y3_mini","Fusion_Aura_3s","Superion_S2","Superion_S2_Plus","DVI37BT",
            "Go_Connect_Lite_2","Go_SP_2","POS","CTB761","P40_Pride_1","P52_Pride5C","Pride_1A","C-708","Concord_RANGE_HS",
            "Concord_Range_S9","Plus-7_C777","Plus-9_C778","Plus_M19_C779","Griffe_T8","TB718","CONTIXO-V8","CONTIXO-V9","K101",
            "K4","V80","V90","1901","1904","CRTB7001","CTB1016G","Ctroniq_Snook_W10","Ctroniq_Snook_W70","K9","SNOOK-X75",
            "A240","B31","B38","BS160","H270","H370","L210","L270","L370i","M170","N370","N470","P410","S170i","S180",
            "S180i","S270i","S370","S470","S570","S670","S770","VA110","VA170","VA210","DG101TBIPS","DG7TBIPSBT",
            "DG7TBIPSG","DG7TBIPSPA","Tablet_DL_3721","Tablet_DL_3722","Tablet_DL_3723","Tablet_DL_3724",
            "Tablet_DL_3725","Dbook_110","Dslide1013QC_v2","Dslide113_V2","Dslide714_v2","Dslide716","Dslide_113",
            "MAXX_05","D1018","D718","DT0702W08","DT0705W08","DT0706W08","SCQ-50001G","TAQ-104A","TAQ-703A","TAQ10",
            "TAQ102","TAQ70","TAQ90","TIQ-10","TIQ102","TIQ104","A1046DRI","DIB100","DIM100","EVERPAD","Kova_2_PCB-T731",
            "CS8205PG","LT4049PG","PS1201PG","PS1213PG","PS7210PG","PS8212PG","TS1215PG","TS1220PG","TS1221PL",
            "TS7198PG","TS7203RW","TS7222PG","TS8211PG","TT7223PG","DX_TA7001","DX_TASL83","DX_TA_SL83","Frozen_G9",
            "Princess_G9","BMF00001","DC_COMICS","FROZEN","MARVEL","Toy_story","U503","M7","NotePad_Y80","NotepadGo801",
            "Notepad_Go_801","S10M","S10M_EEA","X7","Y80","Y88X_PRO","Y88X__PLUS","BDL0948","ENIE_E2","K406","K501",
            "K501_Plus","K503","K503S","K504","K510","K511","K545","K546","EX7SL4","EX7W1","EX7W1S","Wave_i007Kids",
            "Wave_i007T","wave-i007w","LOL_775","EGQ236BD","EGQ238BD","EGQ239BD","EGQ375","FunTab4","PBSKD7200",
            "PBSKD7001","ENT1529I20","ENT15QF220","ENT75QF620","MID7399","MID7399_BM","MID7399_HP","MID7399_SD","MID7399_WW",
            "Fine_7B","HappyKids","Evertek_M10_Pro","M10","M10_Nano","M20","M20_Mini","V5","V5_Nano","EV-A-101-1","EV-A-101-3"
            ,"EV-A-116-1","EV-A-81-7-1","EV-A-81-8-1","EV-A-81-8-2","SMY_M07R7","EGL1529I","EGL15QF6","EGLM103",
            "EGLMW1528I","R726","FLEET_7","Famous_5","Famous_5Plus","Famous_TAB_10","A4001_Plus_2019","A5003","A5003_512",
            "Fero_Vibe","LifeGeo","LifeJet","LifeZen","FR-CK718","F704Bv2","F704Bv2_EEA","T099","FXT113R","FXTK13R","ROBI",
            "C3","C9","F1","F10","F2","G5","G9","P2000","Q2","Q4","Q5","Q69","S10","Gpad701","GTKIDS7","YC-3135D","E101GCM",
            "MGTABX","GWAT10_1","GWAT8_1","GEANT_T1","Feel_7013N","Feel_8002N","Space","A7_3G","A7_SLIM","A7_WF","AXIS7_LED"
            ,"AXIS7_SLIM","GTA7WF","GTAB718","GTABKIDS","GTABPND","GTKIDS7A","GTKIDS7B","GTKIDS7R","GTKIDS7V","GTKIDS7V8",
            "GTPND7","GTVR10S","TREO_TAB8G","VECTOR_SLIM","VECTOR_SLIM2","Vector_3G","Venus7","CS790Pro","DX768Pro","GO404",
            "GO_SMART","TQ31010MO","Team_7","GT10-B16","GT7-B16","Zebra","GTB_106","K701","W710","V2","T700B","TK718","HMR5012",
            "HDT-7433X","HDT-9433X","HDT_7433H_PLUS","HAEHNE_M7","ELT0706H","HS7731ESP","ALFA_10RC","ALFA_10RX","ALFA_7MRC",
            "ALFA_7RC","ALFA_8RC","ALFA_8RX","HT_7RT","MR768","MZ10863","1001-G_Go","705-G_Go","HOW_HT_705_G_PLUS","HT-705XS",
            "HT705","HT705GO-01","HWAUM-Q","HWBG2","HWBLN-H","HWDRA-MG","HWDUB-Q","HWH1711-Q","HWLDN-Q","HWMHA","HWPRA-H"
            ,"HWTRT-Q","HWVNS-H","hwbg2","DZIRE","INFINITY","Rush_Plus","SAGE","Slam","Storm","Touch","ST-810","VULKANO"
            ,"E465GO","E475","E553","E602","E603","H25568K","HT0703W08","HT0705W08","HT0802W16","HT1003W16",
            "HT1004X16","HY_BDL163G_001_EEA","Koral_10WB1","Koral_10X3","Koral_7W4X","INOI_2_Lite_2021","INOI_5_Lite_2021",
            "MID106-3G","KT9-70RA","Kids","IX1011","IX701","Tab4you_6","IK-1028","IK-787","A10","A50","A6","IKU_T_max","T4",
            "Y2","Y3","Infinix-X623","F102","F106_Plus","F702","Superb","MAX5","MEGA7","Opal4S","WePad","T7044NP","SP542","TZ08",
            "TZ151","TZ711","TZ712","TZ716","TZ722","TZ727","TZ757","Itel-W7001","itel-A14","itel-A14S","itel-A16",
            "itel-A16-BD","itel-A16-Plus","itel-A16-Plus-BD","itel-A16S","itel-W4002","itel-W4003","itel-W5001P",
            "itel-W5002","itel-W5004","itel-W5005","itel-W5005P","itel-W5008","itel-W5503","itel-W5504","itel-W5505",
            "itel-W6001","itel-W6002","itel-W6002E","itel-W6003","itel-W6004","itel-W6004P","itel-W6501","itel-W6502",
            "itel-W6503","TPC-G1010_EEA","TPC-G109","JUSYEA_J3","JVL070TAB812BLK","JVL101TAB811BLK","P2000","RobotPad-A1",
            "RobotPad-A1_EEA","Senwa_S471","Neon","TAB_ALPHA","KEMP1HEAD","ZKEMPLER","KM7012BK","SP5","TE1011","TP701",
            "K4m","K5b","K5c","K5d","K6b","KANJI-AC05","KJAC05","KJ_ALFARK","KJ_OB02","KJ_OB03","KJ_YUBI","KJ_YU_BI",
            "A545","KI-R10","KI-R10S","KI-R7","E61Pro","K7","O61","Kinstone_SA070","MID1021","MID1028","MID1036",
            "S5_CRISTAL","X4_CRISTAL","X4_Plus","KL1018","KL3669_EEA","KL4889B","KL4890","KL4891","KL4898","KL4898_A50",
            "KL6889B","KL7590","KL7591","KL8889","KL9878","KL988HPC","KLI747","KLI750","KL_6888","V356B","Kodak_KD50",
            "CITY55","KIDS_FIVE","KRONO_776PLUS","m1v","m253","mmh6lm","K3102_W","K3102_WIFI","L108MR","LP_T70","LW688",
            "ILIUM_PADE7V10","ILIUM_PADE7V11","IliumPad_RX10","IliumPad_RX7","IliumPad_RX8","Ilium_M7s","Ilium_X220",
            "X120C","X230","X230A","X240","X530","X540","X550","ilium_PADE10","MID_1085","MID_1089IPS","MID_785","MID_789"
            ,"A50","AF9030","LH9810","LN9820","T71WW","iris50c","iris51","Alphatel_T1","LP_Spectrum_S2","A390","A6020l36"
            ,"S2","X104F","scx35_sp7731gea_taichi","seoul","LETAB731","Supernova_i216","K2s","K6","MFC148FR","MFC513FR","MFC514"
            ,"MFS100","F_10XHD","F_10XIPS","F_7HD4CORE","LOGIC_X40","LOGIC_X57A","T3G","X55G","CT1080","CT730","LOGIKIDS5"
            ,"LOGIKIDS5ED","LT1012211F","LaTab106","LaTab109HD","La_Tab_105","La_Tab_105_P","La_Tab_105_P_Rev2","La_Tab_107"
            ,"La_Tab_113","La_Tab_114","La_Tab_114_Rev2","La_Tab_115","La_Tab_123HD","La_Tab_124_HD","La_Tab_124_HD_Plus"
            ,"La_Tab_292","La_Tab_72","La_Tab_73","La_Tab_74","La_Tab_74_Rev2_EEA","La_Tab_90","La_Tab_Stand","Le_Smooth",
            "Logikids_3","Logikids_6","M_BOT_TAB_10","M_bot_tab_71","MbotTab103","logikids4","SSB700T","MIDM_737","MB4","MB4_WIFI",
            "MB5_WIFI","MB8715","MB8717","MLAB_KIDS_PLUS","MLAB_TABLET_KID","iQ8225","iQME100","F4501","TAB-S1","MTN_S750",
            "MT3","TAB-714","TAB-746","iQR704","MARVIE-CT4","Mascom_S750","Masstel_X3","Masstel_X5","Maxon_MX50","Nitro_4X",
            "Nitro_5R","Panda_7","TAB-9G","MTAB32_EEA","meanIT-X10","meanIT_K7","M17QF6_3G","lifetab_p831x","Mengaltab_Echague_anzatech",
            "MI86","S61","ASTRO","BEAM","BERRY1","BERRY_2","BLINK","EGO","FAME","FAME_DS","FENDY_DS","GLO","HERO","HERO_DS","Legend","PULSE_1",
            "R1PLUS_1","R7_1","RIO_BN","RIO_RW","RIO_SS","RIO_ZAM","RUBY","SWITCH1","TANGO_LITE","TRENDY_LITE","Titan_1","ULTRA","V4","VENUS_G",
            "X1","X4","Monsterpad7","falcon_umts","osprey_uds","pettyl","thea_umtsds","titan_udstv","titan_umts","titan_umtsds","A85","A87","M8416",
            "M8423","Movitel_M8414","Movitel_M8601",
            "LEGEND_EZ","LEGEND_R","LEGEND_R_PLUS",
            "MPQC10","ML-JI07-M7S-LITE","ML-JI08-M7S-PLUS","ML-JI09-M9S-GO","ML-JI22-M7SQC_Plus","ML-SO06-M7S-LITE-KIDPAD"
            ,"ML-SO06-M7sLite","ML-SO07-M7S-PLUS","ML-TI-MS40G","ML_JI1C_M7S_PLUS","ML_JI29_M9S_GO","ML_JI37_M7S_LITE",
            "ML_SO0A_M10A_Lite","Multilaser_E","Multilaser_E_Lite","Multilaser_F","OBASMART_3","Fusion5_F803B","myA11i",
            "myA15","myA17","myA18","myA1_Lite","myA1_Plus","myG1","myNX1","myP1","myT6_DTV","myWX1_Lite","myXI1","CANDY2",
            "NAS-400","NAS-503","M002Q-2","NQT-1013GIQ","NQT-73GIQ","NQT-7W","MW75QF6","UMBRA","Pad_10","Pure_Micro","Vision_Tab_10",
            "Vision_Tab_7","NID-1050","NID1009","NID7019","NID9009","NID_1020","NID_1055","NID_7020","NID_7055","M002K-2",
            "M002N","M002N-3T","A5","Neostra-R7","ViewPad-Kids-7A","T18","Newsday_A1","GO7BSC","A200","T7A6INC","ES2_sprout","RHD",
            "RKU","NT-P70","NT-S10","PS8","M5","M6","AT101-1118","SmartJX","Beeta_4_0","Sigma_4_0","CPH1853","MouveTab7WIFI",
            "Livecore7032","OV-Qualcore-1023-3G","OV-Qualcore-7023-3G","A50","Kova-PCB-T730","PH4003GO","K726",
            "PB101","T1000","SMY-17-M07R6","ETBA0604","PR7RKTNF","PHILCO_TP7A6","PTB7PA","PTB7QSG_3G","TP7A4BB","TP7A4N",
            "TLE732","Piranha8032","Earth","Z518","Z711","Z712","BDLE716_EEA","BDLT107","MID1048PHE","MID1095PR001",
            "MID1264","MIDB1048PHE","MIDI109PDE","MIDI163PDE","MIDI70WPDE","MIDS185PR","MIDS2410PR001","Mobility3G",
            "POMDTB002","POMDTB005","midcb232pr","S512","S532","T770","DRN","TAB-7001-16G","TAB-7293-16G","HMR5510",
            "PREMIO_S50","Premio","S53","S83","CD10A7G","CD80A5G","HP70A1W","HP70A2G","HP70A7G","IN39B3G","JR10A1W","TC70A1G",
            "TL50B9G","TL52B7G","K7","L8","L8_EEA","M10_PRO","M10_PRO_EEA","P7","P7PRO","P7PRO_EEA","P7_EEA",
            "T1700Q","T1800Q_Plus","T7014Q_Plus", "T9120","PLT1074G","PLT7774G","PLT9774G","Punos_10","Punos_7","Fire"
            ,"GLi_2020","GLi_Lite","Mark_5","QMobile_XLi","QSmart_Grande","V2_2018","i5i_2018","i5i_2019","i6_Metal_2018"
            ,"i7i_2020","i8i_2019","KID15","KIDS01","M002KID-15","T1mini","V5","V5_Plus","P6","Q7_Tablet",
            "THOR","Q9T9IN","QT19071","QT19101","QT19101B","QT19101K_116_EEA","GLi","QSmart_i5i_2019","QSmart_i6i_2020",
            "Smart_HD_Pro","i10_2019","i10_2020","i4i","RC7T3G19","RC7T3G21","RCT6973W43R","R7MAX","MX101M2","redway_7",
            "M10S","M7Go_2019","M7S","M8_Go","Quartzo_UP","RQ-712","RQ-713S","Wise_Tab","Wise_Tech_Wifi","GO3C",
            "GO3C_Plus","M5855","SMB8112BK","SPC_SMART_PLUS","BLOCK_3","BLOCK_3_mini","BLOCK_MINI","ST-919975",
            "ST-922081","ST-922098","SC-2109","SC-2110","SC-4317BT","SC-774KT","SC4009DL","SC_1010JBBT","SC_4317BT",
            "SC_774KT","TAB7091","Neon_Storm","a50","coreprimeltedtv","degaswifi","fortuna3g","fortuna3gdtv","fortunalte",
            "fortunave3g","grandpplte","gt510wifi","j23g","j3x3g","j4corelte","j5xnlte","j6lte","j7elte","TWIFI-04",
            "TWIFI-06","TWIFI-07","TS10A1","TS7A1","SAN-8487","T856G","Senseit","S40E_Claro_CO","S40E_Claro_EC","Senwa_LS5018",
            "H1s","PLATINUM_VIEW2","Platinum_B4","Platinum_B4P","Platinum_C4","Platinum_D5_CA","Sky_Vision2","SK3401","ST7150",
            "ST7150-19","ST7160","ST8200",
            "Atractivo","MR_POTATO_HEAD","PLAY_DOH","SSmooth_S2_Advance","T8116","PT0719A","PT1019A","ES721","WebPad1004",
            "WebPad7007","WebPad_1003","P7100","S8-RK3368","SoyMomo_Lite_V1","AM801","PLAY_GO","STARPLUS7","221","Stylo_Viva",
            "TAB2","TARISTAB2","TARISTAB3","TARISTAB4","Tab2","SN10016","SN7016",
            "TAB781","K7_KIDS","S7G","Senwa_S55E","Z7","Z9","E90","R40","SYMPHONY_S501","V128","V141","V94","V98","V99","V99plus",
            "i12","i18","i30","TAG-TABKIDS","T7K-PLUS","Seoul","Curie","Seoul","GPAD702","KIDS09","KIDS709","Q738","Tab-PLAY125",
            "MID169","MID225","1016S","1032","816","816x","GamePad","TechPad_10Z","TechPad_716","TechPad_9x","Techpad_Kids_7",
            "Techpad_i700","i700","TECHR720W","P10SE_EEA","P10SE_ROW","P80h_EEA","P80h_KR","P80h_ROW","TECNO-BC2c","TECNO-BC3",
            "TECNO-SA2S","TECNO-SA7S","TECNO-SC7S",
            "TEL-1013GIQA","TEL-73GIQA","TF5X","TP-MDM107","Telemor_T8408","HERO10RK_EEA","TEO10","TEO10A1BK32","TEO7RK","TIS001C",
            "V500","770N","TM-MID1010","T255","KID-Tab-7-S03_EEA","TTfone_TT20","X701","astar-y3","Monsterpad_3G","Princess","Princess_3G",
            "TurbokidsP","TurbokidsS5","Turbokids_Star","S5","Turbopad1016NEW","D10","D7PRO","UC_TK03","7A_Plus","8A_Plus_eea",
            "UNONU_U4001","UNONU_W57A","UT3G","W55G","S12_classic","S7-classic","E10","N10","N7","N8","TAB0001NG","S7","S7_EEA","S8","S8_EEA",
            "VANKYO_S8","VANKYO_S8_EEA","Vankyo_S10_EEA","Z1","Z1_EEA","Z4","Z4_EEA","Vega_Q7128","VEIDOO_T8","CX-508","AdaGo","MELTEM",
            "VI86","VI87","VT701","PVT-8-A50-R1","FUN_S1","1807","1816","1820","1901","1904","1906","1907","1933","2023","2036",
            "VIWA_V10","VIWA_V20","VIZ070TAB811BLU","VIZ070TAB811PNK","VIZ101TAB811BLK","v7","PAD-7","PAD-7-KIDS","PAD-7-V5",
            "Vue7LV","HT0704W08","Koral_10W3","WG-7650","T10","Primo_D9","Primo_G8i","Avengers","DC_Comics_G9",
            "Westgate-T801","W10TWF19","W7T3G19","W7TBL19","W7TPK19","W7TWF19","M10_Lite","W-K130","W-K211","W-K360","W-K380",
            "W-K420","W_K101","W_K101S","W_K120","WINDS-T3","H10","H10_US","H7","H7_US","H8_US","TS10","TS10_EEA","TS7",
            "TS7_EEA","K72P","IRA07","IRA_S1","Wopad-Kids7Q","SQ733","ACE","Tab_31","Hope7_Max","JOY10_Mate","JOY8_Mate",
            "KIDS_TAB","Kids7_Pro","AMBER_KIDS","Proton_Amber_HD","X-ViewTablet10","X-ViewTablet7","T702A","T702E_EEA","XGT_EEA",
            "tiare","tissot_sprout","KT-755M","TAB_101","Y103_EEA","YUNTAB-Q88","X8_EEA","LIV1","C-601","ZLINE_Z_742","P731F20",
            "P731F30","P731F50","P731K30","P840F14","ZTE_V97L","JH786","Zatec_Zplay","TBQG1038","TBQG738","TBQG838","K70","K70_EEA",
            "K78","K78_EEA","K79","ULTRA","Z101G","ZKIDS","AKUS_Z1","COVET_PRO","STELLAR_M1","M753","AF9030","iM319","K2","MAX10"
            ,"MAX10-1","Slide_Dazzle_3500","Slide_Skye_03","CMP826","CMP828","CMP834","CMP837","CMP838","ITELL_K3102N","ITELL_K3500N"
            ,"ITELL_K3800Q","KIDS_TAB_6","KIDS_TAB_7","MISA","X_RAINBOW","T7L","T7W","X77","Y57","Y57P","iRULU_Y57","STREAM7","K1S","i7"
            ,"10_1Q205","7Q204","SENCOR_7Q105","TM-5075","Unitel_Smart_1","v7-EEA",};

    /**
     * Pixel height of a standard 50 dp banner, taken from screen density rather than from the
     * loaded view. At density 2.75, for example, this gives 50 × 2.75 = 137.5.
     */
    public double IronSource_GetBannerHeight()
	{
		DisplayMetrics dm = RunnerJNILib.ms_context.getResources().getDisplayMetrics();
		return 50 * dm.density;
	}
	/**
	 * Pixel width of a 320 dp banner: at density 2.75 this is 320 × 2.75 = 880.
	 */
	public double IronSource_GetBannerWidth()
	{
		DisplayMetrics dm = RunnerJNILib.ms_context.getResources().getDisplayMetrics();
		return 320 * dm.density;
	}
	public void IronSource_ShowInterstitial(String placement)
	{
		// Posted to the UI handler, so the call returns at once and nothing reports back to the
		// runner when it is dropped before initialization.
		RunnerActivity.ViewHandler.post( new Runnable() {
			@Override
			public void run() {
				if (!initialized)
						return;
				logMessage(gm_iron_source.this ,"IronSource_ShowInterstitial");
				try {
					// getDeclaredField finds only a field declared on the activity's exact runtime
					// class, not an inherited one. Any failure here is only logged, and the show
					// attempt continues.
					RunnerActivity.CurrentActivity.getClass().getDeclaredField("hide_view")
							.set(RunnerActivity.CurrentActivity, Boolean.TRUE);
				} catch (Exception e) {
					Log.e("yoyo", "Failed to set hide_view.");
				}
                // mInterstitialAd is created in iron_init before LevelPlay.init, so it is non-null
                // once initialized is true. When no ad is ready the call only logs, but hide_view
                // has already been set above.
                if(mInterstitialAd.isAdReady() == false)
                {
                    logMessage(gm_iron_source.this ,"inter dont load cant show");
                }
                else {
                    // An empty placement shows with the SDK's default placement. placement must
                    // not be null, because equals is called on it.
                    if (placement.equals(""))
                        mInterstitialAd.showAd(RunnerActivity.CurrentActivity);
                    else {
                        Log.i("yoyo", "Ironsource placement show :" + placement);
                        mInterstitialAd.showAd(RunnerActivity.CurrentActivity, placement);
                    }

                }
			}
		});
	}
	/**
	 * The interstitial listener never reloads by itself, so the runner must call this again after
	 * a close or a load failure to get another ad.
	 */
	public void IronSource_LoadInterstitial()
	{
		RunnerActivity.ViewHandler.post( new Runnable() {
			@Override
			public void run() {
				if (!initialized)
					return;
				logMessage(gm_iron_source.this ,"IronSource_LoadInterstitial");
				mInterstitialAd.loadAd();

			}
		});
	}
	/**
	 * Returns the cached visible flag, not the view's real visibility, and 0 whenever no banner
	 * view exists.
	 */
	public double IronSource_getVisibility()
	{
		if (!initialized)
			return 0;
		if (levelPlayBanner != null)
			return visible;
		return 0;
	}
	public void IronSource_SetBannerVisibility(double visibility)
	{
       // The double is truncated, so only values from 1.0 up to just under 2.0 show the banner.
       // For example, 0.9 becomes 0 and 2 becomes 2, and both hide it.
       final int vis = (int)visibility;
		RunnerActivity.ViewHandler.post( new Runnable() {
			@Override
			public void run() {
				if (!initialized)
					return;
				if (levelPlayBanner != null) {
					if (vis == 1)
					{
						visible = 1;
						levelPlayBanner.setVisibility(View.VISIBLE);
						// Auto refresh resumes only while the banner is shown and is paused while
						// it is gone, so a hidden banner does not keep refreshing.
						levelPlayBanner.resumeAutoRefresh();
					}
					else
					{
						visible = 0;
						levelPlayBanner.setVisibility(View.GONE);
						levelPlayBanner.pauseAutoRefresh();
					}
				}
			}
		});
	}
	/**
	 * 1 only when a banner view exists, it has loaded, and it was last set visible. Otherwise 0.
	 */
	public double IronSource_BannerOnDisplay()
	{
		if (!initialized)
			return 0;
		if (levelPlayBanner != null)
		{
			if (visible == 1 && banner_load == true)
			{
				return 1 ;
			}
			return 0;
		}
		return 0;
	}
    /**
     * Reports whether a banner view currently exists, whether or not it has loaded.
     */
    public double IronSource_getBanner()
    {
		if (!initialized)
			return 0;
		if (levelPlayBanner != null)
			return 1;
    	return 0;
    }
	public void IronSource_SetBannerPos(double x, double y) {
	    // Truncated codes. x: 1 = right, 2 = horizontal centre, 3 = left. y: 4 = top, 5 = bottom.
	    // Any other value adds no rule on that axis and leaves RelativeLayout's default top or
	    // left edge. For example, (2, 5) gives bottom centre and (2, 0) gives top centre.
	    final int xx = (int) x;
	    final int yy = (int) y;
	    RunnerActivity.ViewHandler.post(new Runnable() {
	        @Override
	        public void run() {
				if (!initialized)
				return;
	            if (levelPlayBanner != null) {
	            	// Fresh parameters replace the previous ones, so each call sets both axes from
	            	// scratch. IronSource_AddBanner also installs rule-free parameters, so the
	            	// position must be set again after each new banner.
	            	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	                switch (xx) {
	                    case 1:
	                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
	                        break;
	                    case 2:
	                        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
	                        break;
	                    case 3:
	                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
	                        break;
	                }

	                switch (yy) {
	                    case 4:
	                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
	                        break;
	                    case 5:
	                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
	                        break;
	                }
	                levelPlayBanner.setLayoutParams(params);
	                levelPlayBanner.requestLayout();
	            }
	        }
	    });
	}
	public void IronSource_RemoveBanner()
	{
		RunnerActivity.ViewHandler.post( new Runnable() {
			@Override
			public void run() {
				if (!initialized)
					return;
				// The banner is removed from the overlay before destroy, then nulled so that
				// IronSource_getBanner and the other banner queries return 0. visible is left as
				// it was.
				ViewGroup bp = relativeBanner;
				if(levelPlayBanner != null) {
					if (bp != null)
						bp.removeView(levelPlayBanner);
					levelPlayBanner.destroy();
					levelPlayBanner = null;
					banner_load = false;
				}
			}
		});
	}

	/**
	 * Replaces any existing banner. Once loaded, the new banner is kept hidden, so the runner must
	 * wait for the banner load event and then call IronSource_SetBannerVisibility(1).
	 */
	public void IronSource_AddBanner(String place)
	{
		RunnerActivity.ViewHandler.post( new Runnable() {
			@Override
			public void run() {
				if (!initialized)
					return;
				// Any old banner is torn down first, because only one LevelPlayBannerAdView is
				// tracked in levelPlayBanner at a time.
				ViewGroup bp = relativeBanner;
				if(levelPlayBanner != null) {
					if (bp != null)
						bp.removeView(levelPlayBanner);
					levelPlayBanner.destroy();
					levelPlayBanner = null;
					banner_load = false;
				}
				LevelPlayAdSize bannerSize = LevelPlayAdSize.BANNER;

				LevelPlayBannerAdView.Config config;
				// An empty place builds the config without a placement name. place must not be
				// null.
				if(place.equals("")) {
					config = new LevelPlayBannerAdView.Config.Builder()
							.setAdSize(bannerSize)
							.build();
				}
				else {
					config = new LevelPlayBannerAdView.Config.Builder()
							.setAdSize(bannerSize)
							.setPlacementName(place) // you can choose the placement name
							.build();
				}


				levelPlayBanner = new LevelPlayBannerAdView(RunnerActivity.CurrentActivity, banner_code, config);
				// Blocking descendant focus keeps the ad view's children from taking focus.
				levelPlayBanner.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Index 0 puts the banner first among the overlay's children, with wrap-content
				// size and no alignment rules until IronSource_SetBannerPos runs.
				bp.addView(levelPlayBanner, 0, params);
				if (levelPlayBanner != null) {
					levelPlayBanner.setBannerListener(new LevelPlayBannerAdViewListener() {
						@Override
						public void onAdDisplayed(LevelPlayAdInfo adinfo) {
							send_event("banner", "show", 1);
							logMessage(gm_iron_source.this, "onBannerAdShowed");
						}

						@Override
						public void onAdLoadFailed(LevelPlayAdError ironSourceError) {
							Log.d(TAG, "onBannerAdLoadFailed " + ironSourceError);
							// A failed load clears visible only when nothing has loaded yet or the
							// banner has been removed. After a successful load, a later failed
							// refresh leaves the visible flag unchanged.
							if (banner_load == false || levelPlayBanner == null)
								visible = 0;
							send_event("banner", "load", 0);
						}

						@Override
						public void onAdLoaded(LevelPlayAdInfo adInfo) {
							Log.d(TAG, "onBannerAdLoaded");
							// The view is checked again because IronSource_RemoveBanner can null
							// it before this callback arrives. Hiding it here makes every newly
							// loaded banner start out of sight.
							if (levelPlayBanner != null)
								levelPlayBanner.setVisibility(View.GONE);
							banner_load = true;
							visible = 0;
							logMessage(gm_iron_source.this, "BANNER LOADED!");
							send_event("banner", "load", 1);
						}
					});

					levelPlayBanner.loadAd();
				}
			}
		});
	}
	/**
	 * Not posted to the handler, so it answers on the caller's thread. It returns 0 whenever the
	 * rewarded code was empty, because mRewardedAd then stays null.
	 */
	public double IronSource_RewardVideo_check()
	{
        if(mRewardedAd != null && mRewardedAd.isAdReady()){
            log("reward is available ");
            return 1;
        }else{
            log("reward isn`t available ");
            return 0;
        }
	}

	public void IronSource_RewardVideo_show(String placement)
	{
		RunnerActivity.ViewHandler.post( new Runnable() {
			@Override
			public void run() {
				// There is no initialized check here; the readiness check returns 1 only for an
				// existing, loaded ad. An empty placement uses the default placement, and
				// placement must not be null.
				if(IronSource_RewardVideo_check() == 1) {
					if (placement.equals(""))
						mRewardedAd.showAd(RunnerActivity.CurrentActivity);
					else {
						Log.i("yoyo", "Ironsource placement show :" + placement);
						mRewardedAd.showAd(RunnerActivity.CurrentActivity, placement);
					}
				}
			}
		});
	}

	/**
	 * Static and posted to the UI handler, so events raised from timer threads are also built on
	 * that thread, in posting order. Example: a loaded interstitial sends id "iron_source", type
	 * "inter", action "load", sta 1.
	 */
	public static void send_event(String adtype, String action, int state){
		RunnerActivity.ViewHandler.post(new Runnable() {
			@Override
			public void run() {


				int dsMapIndex = RunnerJNILib.jCreateDsMapTs(null,null,null);
				RunnerJNILib.DsMapAddStringTs(dsMapIndex, "id", "iron_source");
				RunnerJNILib.DsMapAddStringTs(dsMapIndex, "type", adtype);
				RunnerJNILib.DsMapAddStringTs(dsMapIndex, "action", action);
				// state is stored as a double under "sta": 1 for success and 0 for failure, as the
				// callbacks below use it.
				RunnerJNILib.DsMapAddDoubleTs(dsMapIndex, "sta", state);

				RunnerJNILib.CreateAsynEventWithDSMapTs(dsMapIndex,EVENT_OTHER_SOCIAL);
			}
		});
	}


	/**
	 * Callers are IronSource_Init in child mode and check_GDPR in adult mode. The resetConsent
	 * checks in check_GDPR prevent a second run, which would add another overlay and call
	 * LevelPlay.init again.
	 */
	public void iron_init() {


		Thread thread = new Thread() {
			@Override
			public void run() {
				// This runs on a background thread so the WebView warm-up through
				// getDefaultUserAgent does not block the UI thread. Class.forName and the catch guard
				// devices without WebView classes or a working WebView provider, and the ad setup
				// below runs either way.
				try {
					// Try loading the class
					Class.forName("android.webkit.WebSettings");
					// Loading the class worked, we can perform the actual work
					logMessage(gm_iron_source.this, "Start preload webview service");
					WebSettings.getDefaultUserAgent(RunnerJNILib.ms_context);
					logMessage(gm_iron_source.this, "Finish preload webview service");
				} catch (ClassNotFoundException | RuntimeException e) {
					// Loading the class or the WebView provider failed, so let's not do that work
					logMessage(gm_iron_source.this, "web settings not exist");
				}
				// The ad setup is posted back to the UI handler, because it creates and attaches
				// views and the SDK objects.
				RunnerActivity.ViewHandler.post( new Runnable() {
					public void run() {
						// The overlay is added on top of the activity's content root with
						// MATCH_PARENT size, so banner positions are relative to the whole content
						// area.
						ViewGroup content = RunnerActivity.CurrentActivity.findViewById(android.R.id.content);
						relativeBanner = new RelativeLayout(RunnerActivity.CurrentActivity);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		  				content.addView(relativeBanner, params);
	 					Log.d(TAG, "IronSource initialize with code: "+key.substring(key.length()-4));
	 					logTesterInformation(gm_iron_source.this,"IronSource initialize with code: "+key.substring(key.length()-4));
						Log.d(TAG, "IronSource initialize with banner code: "+banner_code.substring(banner_code.length()-4));
	 					logTesterInformation(gm_iron_source.this,"IronSource initialize with banner code: "+banner_code.substring(banner_code.length()-4));
						Log.d(TAG, "IronSource initialize with inter code: "+inter_code.substring(inter_code.length()-4));
						logTesterInformation(gm_iron_source.this,"IronSource initialize with inter code: "+inter_code.substring(inter_code.length()-4));
						// The rewarded code is optional, so its log line is guarded. A non-empty
						// code shorter than four characters would still make substring throw.
						if (reward_code.equals("") == false) {
							Log.d(TAG, "IronSource initialize with reward code: "+reward_code.substring(reward_code.length()-4));
							logTesterInformation(gm_iron_source.this,"IronSource initialize with reward code: "+reward_code.substring(reward_code.length()-4));
						}
						// Adult mode sets privacy metadata before init. Consent is passed to
						// LevelPlay only for users in the consent region, using the TCF purpose
						// string that read_consent checks.
						if(adult == 1){
							logMessage(gm_iron_source.this, "adult mode set to initialize");
							logTesterInformation(gm_iron_source.this,"IronSource initialize with adult mode");
							LevelPlay.setMetaData("is_deviceid_optout","false");
							LevelPlay.setMetaData("is_child_directed","false");
							LevelPlay.setMetaData("AdMob_TFCD","false");
							LevelPlay.setMetaData("AdMob_TFUA","false");
							LevelPlay.setMetaData("InMobi_AgeRestricted","false");
							LevelPlay.setMetaData("UnityAds_coppa","false");
							LevelPlay.setMetaData("do_not_sell","true");
							if(is_es_user){
								if(read_consent()) {
									logMessage(gm_iron_source.this, "user accept consent set to sdk true");
									logTesterInformation(gm_iron_source.this,"user accept consent set to sdk true");
									LevelPlay.setConsent(true);
								}else {
									logMessage(gm_iron_source.this, "user decline consent set to sdk false");
									logTesterInformation(gm_iron_source.this,"user decline consent set to sdk false");
									LevelPlay.setConsent(false);
								}
							}else{
								logMessage(gm_iron_source.this, "it`s not es user initialize withot consent config");
							}
						}else{
							// Child mode marks traffic as child-directed and opts out of device
							// IDs, and passes no consent value.
							logMessage(gm_iron_source.this, "child mode set to initialize");
							logTesterInformation(gm_iron_source.this,"IronSource initialize with child mode");
							LevelPlay.setMetaData("is_deviceid_optout","true");
							LevelPlay.setMetaData("is_child_directed","true");
							LevelPlay.setMetaData("Google_Family_Self_Certified_SDKS","true");
						}
						// The impression listener is registered before init, so impressions from
						// the first ads reach onImpressionSuccess.
						LevelPlay.addImpressionDataListener(gm_iron_source.this);
						//set interstitial
						mInterstitialAd = new LevelPlayInterstitialAd(inter_code);
						mInterstitialAd.setListener(new LevelPlayInterstitialAdListener() {
							@Override
							public void onAdLoaded(LevelPlayAdInfo adInfo) {
								Log.d(TAG, "onInterstitialAdReady");
								send_event("inter","load",1);

							}

							@Override
							public void onAdLoadFailed(LevelPlayAdError ironSourceError) {
								Log.i(TAG, "onInterstitialAdLoadFailed " + ironSourceError.toString());
								send_event("inter","load",0);

							}

							@Override
							public void onAdDisplayed(LevelPlayAdInfo adInfo) {
								Log.d(TAG, "onInterstitialAdShowSucceeded");
								send_event("inter","show",1);

							}

							@Override
							public void onAdDisplayFailed(LevelPlayAdError ironSourceError, LevelPlayAdInfo adInfo) {
								Log.d(TAG, "onInterstitialAdShowFailed");
								send_event("inter","show",0);
							}

							@Override
							public void onAdClicked(LevelPlayAdInfo adInfo) {
								Log.d(TAG, "onInterstitialAdClicked");
								send_event("inter","click",1);
								click = true;
							}

							@Override
							public void onAdClosed(LevelPlayAdInfo adInfo) {
								send_event("inter","close",1);
								Log.d(TAG, "onInterstitialAdClosed");

							}

							@Override
							public void onAdInfoChanged(LevelPlayAdInfo adInfo) {

							}

						});
						//set reward
						if(reward_code.equals("") == false) {
							// The rewarded ad and its listener exist only when a rewarded code was
							// given. reward_load is scheduled only in that case, since it calls
							// mRewardedAd without a null check.
							mRewardedAd = new LevelPlayRewardedAd(reward_code);
							mRewardedAd.setListener(new LevelPlayRewardedAdListener() {
								@Override
								public void onAdLoaded(LevelPlayAdInfo adInfo) {
									send_event("reward", "load", 1);
									rewardLoad = true;
									logMessage(gm_iron_source.this, "reward loaded!");

								}

								@Override
								public void onAdLoadFailed(LevelPlayAdError ironSourceError) {
									send_event("reward", "load", 0);
									rewardLoad = false;
									logMessage(gm_iron_source.this, "reward load false");
									// Each failure schedules a one-shot retry 20 seconds later on
									// a new Timer. Cancelling it after the run ends that timer's
									// thread.
									Timer retryTimer = new Timer();
									retryTimer.schedule(new TimerTask() {
										@Override
										public void run() {
											reward_load();
											retryTimer.cancel();
										}
									}, 20000);

								}

								@Override
								public void onAdDisplayed(LevelPlayAdInfo adInfo) {
									send_event("reward", "show", 1);
									Log.d(TAG, "onRewardedVideoAdOpened");
								}

								@Override
								public void onAdDisplayFailed(LevelPlayAdError ironSourceError, LevelPlayAdInfo adInfo) {
									send_event("reward", "show", 0);
								}

								@Override
								public void onAdClicked(LevelPlayAdInfo adInfo) {
									send_event("reward", "click", 1);
								}

								@Override
								public void onAdClosed(LevelPlayAdInfo adInfo) {
									send_event("reward", "close", 1);
									// After a close, the next rewarded ad is loaded 5 seconds
									// later, so the runner does not need to request reloads
									// itself.
									Timer reloadTimer = new Timer();
									reloadTimer.schedule(new TimerTask() {
										@Override
										public void run() {
											reward_load();
											reloadTimer.cancel();
										}
									}, 5000);
									Log.d(TAG, "onRewardedVideoAdOpened");
								}

								@Override
								public void onAdInfoChanged(LevelPlayAdInfo levelPlayAdInfo) {

								}
								@Override
								public void onAdRewarded(LevelPlayReward levelPlayReward, LevelPlayAdInfo levelPlayAdInfo) {
									// The reward grant is reported as action "congrat", separate
									// from the "close" event that follows it.
									send_event("reward", "congrat", 1);
								}

							});
						}

						List<LevelPlay.AdFormat> legacyAdFormats = Arrays.asList(LevelPlay.AdFormat.REWARDED);
						LevelPlayInitRequest initRequest = new LevelPlayInitRequest.Builder(key)
								.withUserId("UserID")
								.build();
						LevelPlayInitListener initializationListener = new LevelPlayInitListener() {
							@Override
							public void onInitSuccess(LevelPlayConfiguration configuration) {
								// This flag is what enables all guarded load, show and banner
								// calls. The first rewarded load waits 10 seconds after success;
								// interstitials and banners wait for the runner to request them.
								initialized = true;
								logMessage(gm_iron_source.this,"initialize successfuly");
								Timer firstLoadTimer = new Timer();
								if(reward_code.equals("")  == false)
								{
									firstLoadTimer.schedule(new TimerTask()
									{
										@Override
										public void run()
										{
											reward_load();
										}
									}, 10000);
								}


							}
							@Override
							public void onInitFailed(LevelPlayInitError error) {
								// A failure is only logged. initialized stays false, nothing
								// retries, and the runner receives no event.
								logMessage(gm_iron_source.this,"initialize failed: " + error.toString());

							}
						};
						// The listener callbacks above decide whether initialization succeeded.
						LevelPlay.init(RunnerActivity.CurrentActivity, initRequest, initializationListener);
					}
				});
			}
		};
		   thread.start();
	}

	/**
	 * The codes, mode and key are stored before branching, because both paths read them later. A
	 * matching device here only produces a log line.
	 */
	public void IronSource_Init(String got_key, double got_adult, String got_inter, String got_banner, String got_reward) {
		if (is_bad_board())
			log("bad device detected need impression for send report");
		inter_code = got_inter;
		banner_code = got_banner;
		reward_code = got_reward;
		log("start initialize ironsource");
		adult = got_adult;
		key = got_key;
		// Adult mode waits for the consent flow before any ad setup; child mode initializes at
		// once.
		if(adult == 1) {
			log("start initialize adult mode");
			check_GDPR();

		}else{
			log("start initialize child mode");
			iron_init();

		}
	}
	/**
	 * Reads the IAB TCF purpose-consent string, one character per purpose, from default shared
	 * preferences. It returns false as soon as any character is '0', and true otherwise. For
	 * example, "1111" gives true and "1101" gives false. A missing value has no '0' and also gives
	 * true.
	 */
	public boolean read_consent(){
		String consentString = "";
		boolean result = true;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RunnerActivity.CurrentActivity);
		consentString = prefs.getString("IABTCF_PurposeConsents","");
		log("Consent status = "+consentString);
		for (int i = 0; i< consentString.length(); i++) {
			if (consentString.charAt(i)=='0') {
				result = false;
				break;
			}
		}
		return result;
	}
  /**
   * Only writes the event name and parameters to the log.
   */
  public void reportEvent_ext(String event_name, String event_params) {

		log("$$ads "+event_name+":"+event_params);

  }
	 /**
	  * Posted to the UI handler and dropped before initialization. Callers schedule it only when
	  * reward_code is non-empty, because mRewardedAd is used unchecked.
	  */
	 public void reward_load() {
	 	RunnerActivity.ViewHandler.post( new Runnable() {
			 @Override
			 public void run() {
				 if (!initialized) {
					 return;
				 }
				 logMessage(gm_iron_source.this,"reward start load");
				 mRewardedAd.loadAd();
			 }
		 });
	 }

	  /**
	   * When the loaded form is dismissed, its callback runs check_GDPR again to re-read the
	   * status. That second pass is what reaches the OBTAINED branch and iron_init. A load failure
	   * retries the whole check 30 seconds later on the shared timer.
	   */
	  public void showForm() {
        RunnerActivity activity = RunnerActivity.CurrentActivity;
        ConsentFormLoadSuccessListener loadSuccessListener = consentForm -> consentForm.show(RunnerActivity.CurrentActivity,
                        formError -> check_GDPR());
        ConsentFormLoadFailureListener loadFailureListener = formError ->
                {
                    logMessage(this,"Error show form");
                    time.schedule(new TimerTask() {
                        @Override
                        public void run()
                        {
                            check_GDPR();
                        }
                    }, 30000);

                };
        // Load the consent form through the consent SDK internals
        zza consentSdk = zza.zza(activity);
        consentSdk.zzd().zzb.get().add(System.currentTimeMillis());
        consentSdk.zzc().zzb(loadSuccessListener, loadFailureListener, false);
    }

	/**
	 * Runs only in adult mode. The status callback either initializes ads or shows the form, and a
	 * failed update retries every 30 seconds with no limit. In adult mode, ads stay uninitialized
	 * until one update succeeds. Typical first run in a consent region: REQUIRED, form, user
	 * answers, check again, OBTAINED, iron_init.
	 */
	public void check_GDPR() {
		if(adult == 0)
		{
			log("cant check gdpr please select adult mode");
			return;
		}
		ConsentDebugSettings debugSettings = new ConsentDebugSettingsBuilder(RunnerActivity.CurrentActivity, 1)
				.build();

		ConsentRequestConfig requestConfig = new ConsentRequestConfig(20);
		requestConfig.consentDebugSettings = debugSettings;
		ConsentRequestParameters params = new ConsentRequestParameters(requestConfig);
		// Stored in the field so that the status callback and IronSource_resetConsent use the same
		// object.
		consentInformation = zza.zza(RunnerActivity.CurrentActivity).zzb();
		consentInformation.requestConsentInfoUpdate(
				RunnerActivity.CurrentActivity,
				params,
				() -> {
					switch (consentInformation.getConsentStatus())
					{
						case 1: // NOT_REQUIRED
							// Outside the consent region, no consent is passed to LevelPlay in
							// iron_init. After a reset, this path logs and leaves resetConsent
							// set.
							is_es_user = false;
							logMessage(gm_iron_source.this, "NOT_REQUIRED: it is not ES user");
							if(!resetConsent)
								iron_init();
							else
								logMessage(gm_iron_source.this, "after reset consent user not eu user");
							break;

						case 2: // REQUIRED
							// REQUIRED and UNKNOWN are both treated as in-region, so the form is
							// shown and initialization waits for its dismissal.
							is_es_user = true;
							showForm();
							if(resetConsent)
								logMessage(gm_iron_source.this, "show form after reset consent");
							logMessage(gm_iron_source.this, "REQUIRED: it is ES user");
							break;

						case 0: // UNKNOWN
							is_es_user = true;
							showForm();
							if(resetConsent)
								logMessage(gm_iron_source.this, "show form after reset consent");
							logMessage(gm_iron_source.this, "UNKNOWN: it is ES user");
							break;

						case 3: // OBTAINED
							is_es_user = true;
							logMessage(gm_iron_source.this, "OBTAINED: it is ES user");
							// After a reset, OBTAINED ends the reset cycle by clearing
							// resetConsent and passing the new consent to the running SDK
							// instead of initializing a second time.
							if(!resetConsent)
								iron_init();
							else {
								// Here the new consent is applied with the same purpose-string
								// check that iron_init uses.
								resetConsent = false;
								LevelPlay.setConsent(read_consent());
								logMessage(gm_iron_source.this, "reset consent successfuly new consent updated");

							}

							break;

					}
				},
				formError -> {
					logMessage(this,"fail chec gdpr");
					time.schedule(new TimerTask() {
						@Override
						public void run()
						{
							check_GDPR();
						}
					}, 30000);

				});
	}

	/**
	 * Allowed only after initialization and only for in-region users. It sets resetConsent before
	 * resetting, so the next check_GDPR does not initialize again. The 3 second delay runs
	 * check_GDPR on the timer thread; after the reset it normally shows the form, and OBTAINED
	 * then updates the running SDK's consent.
	 */
	public void IronSource_resetConsent()
	{
		if (!initialized)
			return;
		if(is_es_user == false)
		{
			log("can`t resete it isn`t es user");
			return;
		}
		log("reset consent");
		resetConsent = true;
		consentInformation.reset();
		time.schedule(new TimerTask() {
			@Override
			public void run()
			{
				check_GDPR();

			}
		}, 3000);
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * Static wrappers that take the owning instance, so the anonymous listeners can log through
	 * it. Ordinary messages go through LogHelper with the "yoyo" tag; tester messages use their
	 * own tag.
	 */
	public static void logMessage(gm_iron_source instance, String text) {
		instance.log(text);
	}
	public static void logTesterInformation(gm_iron_source instance, String text) {
		instance.log_testers(text);
	}
	private void log(String text) {
		LogHelper.log("IronSource: ", text,"yoyo");
	}
	private void log_testers(String text) {
	LogHelper.log("Tester_Information: ", text,"Tester_Information");

	}

	@Override
	public void onImpressionSuccess(LevelPlayImpressionData data)
	{

		// A null impression is ignored completely: no counters and no analytics.
		if(data != null) {

			Log.i("yoyo", "AD_IMPRESSION");
			// The analytics instance is fetched from the current activity on every impression and
			// kept in the field.
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(RunnerActivity.CurrentActivity);
			if (is_bad_board()) {
				reportEvent_ext("bad_device_detected", "{}" );
			}

			Log.i("yoyo", "IronSource: impression");
			logTesterInformation(gm_iron_source.this,"IronSource: impression exist");
			String adFormat = data.getAdFormat();
			// A null format becomes "unknown", so the switch and the bundle never get null.
			if (adFormat == null) {
				Log.i("yoyo", "IronSource: adFormat is NULL");
				adFormat = "unknown";
			}
			// Case labels are exact and case-sensitive. Formats other than these three strings are
			// not counted but are still sent to analytics below.
			switch (adFormat) {
				case "rewarded_video":
					// Each counter stops at 11. For example, the twelfth rewarded impression
					// leaves rew_num at 11.
					if (rew_num < 11)
					{
						rew_num++;
					}
					Log.i("yoyo", "IronSource: number of impression rewarded_video = " + Integer.toString(rew_num));
					break;
				case "interstitial":
					if (inter_num < 11)
					{
						inter_num++;
					}
					Log.i("yoyo", "IronSource: number of impression interstitial = " + Integer.toString(inter_num));
					break;
				case "BANNER":
					if (banner_num < 11)
					{
						banner_num++;
					}
					Log.i("yoyo", "IronSource: number of impression banner_num = " + Integer.toString(banner_num));
					break;
				default:
					break;
			}
			// The bundle names the platform, network, format and instance name, with currency
			// fixed to USD. A null revenue is sent as 0.0, so an impression event is still
			// produced.
			Bundle params = new Bundle();
			params.putString("ad_platform", "ironSource");
			params.putString("ad_source", data.getAdNetwork());
			params.putString("ad_format", adFormat);
			params.putString("ad_unit_name", data.getInstanceName());
			params.putString("currency", "USD");
			Double revenue_double = data.getRevenue();
			if (revenue_double == null) {
				revenue_double = 0.0;
			}
			params.putDouble("value", revenue_double);
			mFirebaseAnalytics.a.zzh("ad_impression", params);
		}
	}

}
