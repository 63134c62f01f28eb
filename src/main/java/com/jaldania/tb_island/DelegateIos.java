/*
 * Logs diagnostic lines for testers when the runner initializes this delegate: a start marker, the
 * version string, every entry of the static bundle list, and whether the app requests any of four
 * advertising-related permissions. The permission check reads the package's own requested
 * permissions through the PackageManager, using the context captured when the object was built.
 */
package com.jaldania.tb_island;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import util.LogHelper;

public class DelegateIos extends RunnerSocial {
    /**
     * Public, static and mutable; Init only reads it, logging one line per entry in array order.
     */
    public static String[] bundles = new String[] {"com.brightcraft.yourownstory", "com.acmeplay.transportbuilding", "com.acmeplay.tbdoll",
            "com.acmeplay.sunflower", "com.acmeplay.bphone1", "com.acmeplay.tablet", "com.acmeplay.transport2", "com.acmeplay.farm",
            "com.acmeplay.alicedoll", "com.acmeplay.abckids", "com.acmeplay.livenumbers", "com.acmeplay.space_building",
            "com.acmeplay.livingletters", "com.acmeplay.kid_e_cats_building", "com.acmeplay.trains", "com.tinyfox.colors", "com.acmeplay.buildingtrucks",
            "com.acmeplay.livecolorings", "com.acmeplay.sm", "com.acmeplay.tbagro", "com.acmeplay.wheatgrow", "com.acmeplay.tbfree", "com.acmeplay.tb_island",
            "com.tinyfox.alphabetnew", "com.acmeplay.corngrow", "com.acmeplay.toysmaster", "com.acmeplay.colorsmasters", "com.acmeplay.drawing",
            "com.acmeplay.supertransport", "com.acmeplay.policeracing", "com.acmeplay.citrusgrow", "com.acmeplay.numberslearning", "com.acmeplay.shapeslearning",
            "com.brightcraft.racingcrash", "acmeplay.house.cleaning", "acmeplay.train.station", "acmeplay.cooking.restaurant", "acmeplay.pirates.ship",
            "acmeplay.building.games", "acmeplay.hospital.game", "acmeplay.car.mechanic", "acmeplay.good.games",
            "acmeplay.farming.games", "acmeplay.educational.city", "acmeplay.forest.animals", "acmeplay.house.building", "acmeplay.kids.colorings", "brightcraft.cozy.unpacking",
            "acmeplay.coloring.book"};

    private static final String TAG = "yoyo";
    /**
     * Read once during construction, so RunnerActivity.CurrentActivity must already be set by
     * then; later changes to it are not seen here.
     */
    final Context context = RunnerActivity.CurrentActivity;
    public String version = "2.0.29";

    /**
     * Both helpers pass the text to LogHelper with a fixed prefix and log tag, so tester lines use
     * their own tag, apart from the general one.
     */
    private void log(String s) {
        LogHelper.logWithPrefix("DelegateIos: ", s, "yoyo");
    }

    private void log_testers(String s) {
        LogHelper.logWithPrefix("Tester_Information: ", s, "Tester_Information");
    }

    @Override
    public void Init() {
        log_testers("START GAME");
        log_testers("Delegate version = " + version);

        for (int i=0; i<bundles.length ; i++) {
            log_testers("Delegate bundle exist " + bundles[i]);
        }

        // The logged text names only the advertising ID permission, but the check returns true for
        // any of the four permissions tested below.
        if (isAdIdPermissionDeclared()) {
            log_testers("IronSource com.google.android.gms.permission.AD_ID declareted = true");
        } else {
            log_testers("IronSource com.google.android.gms.permission.AD_ID declareted = false");
        }
    }

    public boolean isAdIdPermissionDeclared() {
        try {
            // GET_PERMISSIONS is needed for requestedPermissions to be filled in on the returned
            // PackageInfo.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            // requestedPermissions is null when the app requests no permissions, which yields
            // false. The scan stops at the first match, so only that permission is logged even if
            // several are requested.
            if (permissions != null) {
                for (String permission : permissions) {
                    if ("com.google.android.gms.permission.AD_ID".equals(permission)) {
                        log_testers("com.google.android.gms.permission.AD_ID detected");
                        return true;
                    } else if ("android.permission.ACCESS_ADSERVICES_AD_ID".equals(permission)) {
                        log_testers("android.permission.ACCESS_ADSERVICES_AD_ID detected");
                        return true;
                    } else if ("android.permission.ACCESS_ADSERVICES_TOPICS".equals(permission)) {
                        log_testers("android.permission.ACCESS_ADSERVICES_TOPICS detected");
                        return true;
                    } else if ("android.permission.ACCESS_ADSERVICES_ATTRIBUTION".equals(permission)) {
                        log_testers("android.permission.ACCESS_ADSERVICES_ATTRIBUTION detected");
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}
