/*
 * Acts as one multipurpose callback: the int kind picks a role at construction, and the two
 * untyped fields primary and secondary hold that role's collaborators. The roles cover several
 * jobs: Crashlytics platform detection and report or settings continuations, HTTP/2 frame logging,
 * header and attribute building, media codec creation and load-event forwarding, Room-style schema
 * migration, action-mode callbacks, asset-pack providers and stack-trace trimming. onComplete,
 * then, toString and build branch on kind. Every other method assumes its role from the casts it
 * makes. A few roles mutate the fields after construction: set feeds buildHeaders, subscribe
 * creates its callback lazily, and clear empties both fields.
 */
package crashlytics;

import workdb.ContextHolder;
import workdb.DatabaseCallback;
import workdb.WorkCallbacks;

import viewcompat.InsetsCompat;
import viewcompat.ViewAnimation;
import viewcompat.ViewSupport;

import packinfo.PackInfo;

import config.SettingsController;

import formats.MediaFormatInfo;
import formats.MimeCheck;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Trace;
import android.util.Log;
import android.util.Pair;
import android.view.ActionMode;
import android.view.Menu;
import android.view.ViewGroup;

import androidx.fragment.app.A_2;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.work.impl.WorkDatabase_Impl;

import shared.EventRunnable;
import shared.MessageFormatter;
import shared.TextUtil;

import com.google.android.gms.common.internal.d_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.yandex.metrica.uiaccessor.FragmentLifecycleCallback;

import compat.AppDelegate;
import compat.FadeOutListener;

import player.LoadEventTask;
import player.SourceHolder;
import player.SourceList;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import common.CommonUtils;
import common.ConfigHolder;
import common.CrashController;
import common.CrashFileFilter;
import common.FrameNames;

import rpc.AttributeKey;
import rpc.AttributeMap;
import rpc.CallStatus;
import rpc.ScheduledTask;

import drm.DrmEventListener;

import assetpacks.PackClient;
import assetpacks.PackContext;
import assetpacks.PackEntry;
import assetpacks.PackFactory;
import assetpacks.PackHelper;
import assetpacks.PackProvider;
import assetpacks.PackService;
import assetpacks.PackStore;

import http.HeaderBuilder;

import inject.InstanceProvider;
import inject.ServiceBinder;
import inject.ValueProvider;

import codec.BufferEnqueuer;
import codec.CodecAdapter;
import codec.CodecAdapterFactory;
import codec.CodecConfig;
import codec.QueueingBufferEnqueuer;
import codec.ThreadSupplier;

import org.json.JSONException;
import org.json.JSONObject;

import mediasource.LoadEventInfo;
import mediasource.MediaEventListener;
import mediasource.MediaLoadData;
import mediasource.MediaPeriodId;

import bytes.ByteSequence;
import bytes.DataBuffer;

import uiaccess.ActivitySubscriber;
import uiaccess.FragmentListener;

import updates.ServiceConnector;
import updates.UpdateProvider;

import installs.StateListener;
import installs.StateRegistry;

import trimming.TrimmingStrategy;

import persistence.FileStore;
import persistence.ReportPersistence;

import appcore.Holder;
import appcore.UpdateManager;
import appcore.UpdateService;

import util.Platform;

import settings.AppSettings;
import settings.SettingsCache;

import workers.WorkerExecutor;
import workers.WorkerPool;

import callables.DeferredCall;

import frames.ErrorCode;

import transport.ClientTransport;
import transport.SettingId;

import framesettings.DwellCounter;

import urls.RequestUrl;

import headers.HeaderSet;

import checks.Checks;

import actions.FrameworkMode;
import actions.SupportMode;

import modes.CallbackWrapper;

import maps.SimpleMap;

import menus.MenuModel;
import menus.MenuWrapper;

import validation.ValidationResult;

import migrations.SchemaMigration;

import roomdb.Database;

import sqlite.SqlDatabase;

import binding.ServiceClient;

/**
 * Each method reads primary and secondary through casts to the types its role expects. Calling a
 * method on an instance built for a different role therefore fails with ClassCastException or
 * NullPointerException rather than doing anything useful.
 */
public final class TaskDispatcher implements ActivitySubscriber, MediaEventListener, DrmEventListener, UpdateProvider, SuccessContinuation, OnCompleteListener, PackProvider, ValueProvider, CodecAdapterFactory, StateListener, TrimmingStrategy {
   /**
    * Fixed at construction. Only the switch-based methods look at it; the rest ignore it and
    * depend on which constructor filled the fields.
    */
   public final int kind;
   /**
    * First collaborator of the role, for example the Logger for kind 22, the strategy array for
    * kind 29 or the ThreadSupplier for the codec callback thread. Some methods replace it later,
    * such as buildHeaders.
    */
   public Object primary;
   /**
    * Second collaborator of the role. It is left null by several constructors and filled lazily by
    * set and subscribe; clear resets it.
    */
   public Object secondary;

   /**
    * Generic constructor that leaves secondary null. It suits roles whose methods either read only
    * primary or fill secondary themselves.
    */
   public TaskDispatcher(Object primary, int kind) {
      this.kind = kind;
      this.primary = primary;
   }

   // Detects the development platform (Unity or Flutter) from the app's resources and assets.
   public TaskDispatcher(TaskDispatcher source) {
      // Kind 0 marks the platform-detection role. Afterwards primary holds the platform name
      // ("Unity" or "Flutter") or null, and secondary holds the Unity version string or null.
      this.kind = 0;
      // The lookup reads the Context stored in the source instance's primary. A nonzero id is
      // taken to mean the string resource exists.
      int resourceId = CommonUtils.getResourceId((Context)source.primary, "com.google.firebase.crashlytics.unity_version", "string");
      Context context = (Context)source.primary;
      if (resourceId != 0) {
         this.primary = "Unity";
         String version = context.getResources().getString(resourceId);
         this.secondary = version;
         String message = TextUtil.concat("Unity Editor version is: ", version);
         if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", message, null);
         }
      } else {
         // This labelled block gives a missing asset an exit: it breaks out and falls through to
         // the null assignments. A found asset returns early with the Flutter values already set.
         detect: {
            if (context.getAssets() != null) {
               try {
                  // The asset is opened only to test that it exists, and the stream is closed at
                  // once without being read.
                  InputStream stream = context.getAssets().open("flutter_assets/NOTICES.Z");
                  if (stream != null) {
                     stream.close();
                  }
               } catch (IOException e) {
                  // A missing or unreadable asset counts as "not Flutter" rather than as an error.
                  break detect;
               }

               this.primary = "Flutter";
               this.secondary = null;
               if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                  Log.v("FirebaseCrashlytics", "Development platform is: Flutter", null);
               }

               return;
            }
         }

         // Reached when there is no Unity resource and either the asset manager is null or the
         // Flutter asset cannot be opened.
         this.primary = null;
         this.secondary = null;
      }

   }

   /**
    * Kind 25 builds a request-like value for toString. It copies the URL from the source's primary
    * and turns the source's HeaderBuilder into a HeaderSet. The byte parameter only selects this
    * constructor.
    */
   public TaskDispatcher(TaskDispatcher source, byte unused) {
      this.kind = 25;
      this.primary = (RequestUrl)source.primary;
      HeaderBuilder builder = (HeaderBuilder)source.secondary;
      // The getClass call forces a NullPointerException here if the source has no builder.
      builder.getClass();
      this.secondary = new HeaderSet(builder);
   }

   /**
    * Kind 11 holds two independent counters, both starting at zero.
    */
   public TaskDispatcher() {
      this.kind = 11;
      this.primary = new AtomicInteger();
      this.secondary = new AtomicInteger();
   }

   /**
    * Kind 23 feeds createCodec. Both suppliers share the same id and differ in their second
    * argument. createCodec takes the callback thread from primary and the queueing-enqueuer thread
    * from secondary.
    */
   public TaskDispatcher(int threadId) {
      this.kind = 23;
      ThreadSupplier callbackThread = new ThreadSupplier(threadId, 0);
      ThreadSupplier queueingThread = new ThreadSupplier(threadId, 1);
      this.primary = callbackThread;
      this.secondary = queueingThread;
   }

   /**
    * Sets only the role. Both fields stay null until a method such as set or subscribe fills them.
    */
   public TaskDispatcher(int kind, byte unused) {
      this.kind = kind;
   }

   /**
    * The arguments arrive in the order secondary then primary, the reverse of the field order
    * elsewhere.
    */
   public TaskDispatcher(int kind, Object secondary, Object primary) {
      this.kind = kind;
      this.secondary = secondary;
      this.primary = primary;
   }

   public TaskDispatcher(Context context) {
      this.kind = 1;
      this.primary = context;
      this.secondary = null;
   }

   /**
    * Kind 22 is the HTTP/2 frame logger. The Logger is looked up by the ClientTransport class
    * name, and the level is validated before the logger. isLoggable and every log method compare
    * against the stored level.
    */
   public TaskDispatcher(Level level) {
      this.kind = 22;
      Logger logger = Logger.getLogger(ClientTransport.class.getName());
      Checks.checkNotNull(level, "level");
      this.secondary = level;
      Checks.checkNotNull(logger, "logger");
      this.primary = logger;
   }

   /**
    * Kind 13 pairs a required status with an optional value; only the status is null-checked.
    */
   public TaskDispatcher(CallStatus status, Object value) {
      this.kind = 13;
      Checks.checkNotNull(status, "status");
      this.primary = status;
      this.secondary = value;
   }

   /**
    * Kind 4 keeps the caller's CryptoInfo in primary and a fresh Pattern of (0, 0) in secondary.
    */
   public TaskDispatcher(MediaCodec.CryptoInfo cryptoInfo) {
      this.kind = 4;
      this.primary = cryptoInfo;
      this.secondary = new MediaCodec.CryptoInfo.Pattern(0, 0);
   }

   /**
    * Kind 14 pairs a task with its future for cancelScheduled. Only the future is null-checked.
    */
   public TaskDispatcher(ScheduledTask task, ScheduledFuture future) {
      this.kind = 14;
      this.primary = task;
      Checks.checkNotNull(future, "future");
      this.secondary = future;
   }

   /**
    * Kind 26 keeps a Handler bound to the main looper, so anything posted through it runs on the
    * main thread.
    */
   public TaskDispatcher(StateRegistry registry) {
      this.kind = 26;
      this.secondary = new Handler(Looper.getMainLooper());
      this.primary = registry;
   }

   /**
    * Kind 29 is the trimStackTrace role. trimStackTrace reads element 0 of the strategy array
    * whenever a trace is over the limit, so the array must be non-empty for that path.
    */
   public TaskDispatcher(TrimmingStrategy[] strategies) {
      this.kind = 29;
      this.primary = strategies;
      this.secondary = new d_2(14);
   }

   /**
    * The boolean only selects this constructor; the fields are stored in natural order.
    */
   public TaskDispatcher(Object primary, Object secondary, boolean unused, int kind) {
      this.kind = kind;
      this.primary = primary;
      this.secondary = secondary;
   }

   /**
    * An in-memory name, compared case-insensitively, is skipped, as is a path that is empty or all
    * whitespace. A failed delete is logged, not thrown. A null path throws NullPointerException on
    * the first comparison.
    */
   public static void deleteDatabaseFile(String path) {
      if (!path.equalsIgnoreCase(":memory:")) {
         if (path.trim().length() != 0) {
            Log.w("SupportSQLite", "deleting the database file: " + path);

            try {
               SQLiteDatabase.deleteDatabase(new File(path));
            } catch (Exception e) {
               Log.w("SupportSQLite", "delete failed: ", e);
            }

         }
      }
   }

   /**
    * Produces a hex dump of at most 64 bytes. For example, a 100-byte buffer gives the hex of its
    * first 64 bytes (128 hex digits) followed by "...", while a 40-byte buffer is dumped whole
    * with no suffix.
    */
   public static String abbreviateBody(DataBuffer buffer) {
      long size = buffer.size;
      if (size <= 64L) {
         return buffer.readAll().hex();
      } else {
         StringBuilder builder = new StringBuilder();
         builder.append(buffer.read((int)Math.min(size, 64L)).hex());
         builder.append("...");
         return builder.toString();
      }
   }

   /**
    * Maps a child source's event onto the outer timeline. The window index is shifted by the
    * holder's firstWindowIndex, so window 2 with firstWindowIndex 3 becomes 5. A non-null period
    * id must match one of the holder's ids by sequenceNumber. Its periodUid is then wrapped as
    * Pair(holder.uid, originalUid). With no match the method returns null and the caller drops the
    * event. A null period id passes through as a pair with a null second element.
    */
   public Pair resolvePeriod(int windowIndex, MediaPeriodId periodId) {
      SourceHolder holder = (SourceHolder)this.primary;
      MediaPeriodId resolved = null;
      if (periodId != null) {
         for(int i = 0; i < holder.periodIds.size(); ++i) {
            if (((MediaPeriodId)holder.periodIds.get(i)).sequenceNumber == periodId.sequenceNumber) {
               Object uid = holder.uid;
               resolved = periodId.withPeriodUid(Pair.create(uid, periodId.periodUid));
               break;
            }
         }

         if (resolved == null) {
            return null;
         }
      }

      return Pair.create(windowIndex + holder.firstWindowIndex, resolved);
   }

   /**
    * Folds attributes into one map. Entries from the current map are copied only for keys that set
    * has not already written, so values from set win. Afterwards secondary is null, so later calls
    * return the same map without copying. With no prior set call, the original map is returned
    * unchanged.
    */
   public AttributeMap buildHeaders() {
      if (this.secondary != null) {
         Iterator iterator = ((AttributeMap)this.primary).data.entrySet().iterator();

         while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            if (!((IdentityHashMap)this.secondary).containsKey(entry.getKey())) {
               ((IdentityHashMap)this.secondary).put((AttributeKey)entry.getKey(), entry.getValue());
            }
         }

         this.primary = new AttributeMap((IdentityHashMap)this.secondary);
         this.secondary = null;
      }

      return (AttributeMap)this.primary;
   }

   @Override
   public StackTraceElement[] trimStackTrace(StackTraceElement[] elements) {
      // Traces of 1024 frames or fewer are returned as they are.
      if (elements.length <= 1024) {
         return elements;
      } else {
         TrimmingStrategy[] strategies = (TrimmingStrategy[])this.primary;
         StackTraceElement[] trimmed = elements;

         // The bound i < 1 means at most one strategy runs, the first one, and it receives the
         // untrimmed input.
         for(int i = 0; i < 1 && trimmed.length > 1024; ++i) {
            trimmed = strategies[i].trimStackTrace(elements);
         }

         // If the first strategy still leaves more than 1024 frames, for example 3000 reduced to
         // 1500, the result goes through the object in secondary as a last step.
         return trimmed.length > 1024 ? ((d_2)this.secondary).f(trimmed) : trimmed;
      }
   }

   /**
    * The task is flagged cancelled before the future is cancelled. cancel(false) does not
    * interrupt a run already in progress, so the flag is what such a run can observe.
    */
   public void cancelScheduled() {
      ((ScheduledTask)this.primary).cancelled = true;
      ((ScheduledFuture)this.secondary).cancel(false);
   }

   public void clear() {
      this.primary = null;
      this.secondary = null;
   }

   /**
    * Creates an empty marker file named by primary inside the FileStore's files directory. If the
    * file already exists, createNewFile just returns false and that result is ignored. An I/O
    * error is logged with the marker name instead of being thrown.
    */
   public void createMarkerFile() {
      String markerName = (String)this.primary;

      try {
         FileStore fileStore = (FileStore)this.secondary;
         fileStore.getClass();
         (new File(fileStore.filesDir, markerName)).createNewFile();
      } catch (IOException e) {
         Log.e("FirebaseCrashlytics", "Error creating marker: " + markerName, e);
      }

   }

   public void createRoomMasterTable(SqlDatabase db) {
      // Uses IF NOT EXISTS so the statement is harmless on a database that already has the table.
      db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      // INSERT OR REPLACE on the fixed id 42 keeps exactly one identity row, however often it
      // runs. migrate calls this after a successful validation.
      db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')");
   }

   /**
    * Builds an adapter around a codec created by name and picks a buffer enqueuer by platform
    * level. Below SDK 34 the queueing enqueuer is always used with flags 0. At 34 it is used
    * unless MimeCheck supports the sample MIME type. From 35 up, a Holder enqueuer with flags 4 is
    * always used. For example, SDK 34 with a supported type takes the Holder path.
    */
   @Override
   public CodecAdapter createCodec(CodecConfig config) throws IOException {
      String codecName = config.codecInfo.name;
      CodecAdapter adapter = null;
      MediaCodec codec = null;

      try {
         Trace.beginSection("createCodec:" + codecName);
         codec = MediaCodec.createByCodecName(codecName);
         MediaFormatInfo format = config.format;
         int sdkInt = Platform.sdkInt;
         BufferEnqueuer enqueuer;
         int flags;
         if (sdkInt < 34 || sdkInt < 35 && !MimeCheck.isSupported(format.sampleMimeType)) {
            enqueuer = new QueueingBufferEnqueuer(codec, (HandlerThread)((ThreadSupplier)this.secondary).get());
            flags = 0;
         } else {
            enqueuer = new Holder(codec, 16);
            flags = 4;
         }

         adapter = new CodecAdapter(codec, (HandlerThread)((ThreadSupplier)this.primary).get(), enqueuer);
         Trace.endSection();
         CodecAdapter.initialize(adapter, config.mediaFormat, config.surface, config.crypto, flags);
         return adapter;
      } catch (Exception e) {
         if (adapter == null) {
            if (codec != null) {
               codec.release();
            }
         } else {
            adapter.release();
         }

         throw e;
      }
   }

   public boolean isLoggable() {
      return ((Logger)this.primary).isLoggable((Level)this.secondary);
   }

   public void logData(int direction, int streamId, DataBuffer data, int length, boolean endStream) {
      // The guard skips building the message, including the hex conversion in abbreviateBody,
      // whenever the level is disabled.
      if (this.isLoggable()) {
         ((Logger)this.primary).log((Level)this.secondary, FrameNames.direction(direction) + " DATA: streamId=" + streamId + " endStream=" + endStream + " length=" + length + " bytes=" + abbreviateBody(data));
      }
   }

   public void logGoAway(int direction, int lastStreamId, ErrorCode errorCode, ByteSequence debugData) {
      if (this.isLoggable()) {
         String directionName = FrameNames.direction(direction);
         String errorText = String.valueOf(errorCode);
         // The length is taken from the original sequence. The bytes are copied into a new
         // DataBuffer because abbreviateBody works only on a DataBuffer.
         int length = debugData.size();
         DataBuffer buffer = new DataBuffer();
         buffer.write(debugData);
         ((Logger)this.primary).log((Level)this.secondary, directionName + " GO_AWAY: lastStreamId=" + lastStreamId + " errorCode=" + errorText + " length=" + length + " bytes=" + abbreviateBody(buffer));
      }

   }

   /**
    * Always reports ack=false; the ping payload is logged as a decimal number.
    */
   public void logPing(int direction, long data) {
      if (this.isLoggable()) {
         ((Logger)this.primary).log((Level)this.secondary, FrameNames.direction(direction) + " PING: ack=false bytes=" + data);
      }

   }

   public void logRstStream(int direction, int streamId, ErrorCode errorCode) {
      if (this.isLoggable()) {
         ((Logger)this.primary).log((Level)this.secondary, FrameNames.direction(direction) + " RST_STREAM: streamId=" + streamId + " errorCode=" + errorCode);
      }
   }

   public void logSettings(int direction, DwellCounter settings) {
      if (this.isLoggable()) {
         StringBuilder builder = new StringBuilder();
         builder.append(FrameNames.direction(direction));
         builder.append(" SETTINGS: ack=false settings=");
         // An EnumMap prints entries in SettingId declaration order. Only the ids the counter
         // reports as set are included, and each value is read from the int array at that id's
         // index.
         EnumMap values = new EnumMap(SettingId.class);
         SettingId[] ids = SettingId.values();
         int count = ids.length;

         for(int i = 0; i < count; ++i) {
            SettingId id = ids[i];
            if (settings.isSet(id.index)) {
               values.put(id, Integer.valueOf(((int[])settings.values)[id.index]));
            }
         }

         builder.append(values.toString());
         ((Logger)this.primary).log((Level)this.secondary, builder.toString());
      }
   }

   /**
    * The stream id comes after the increment in the parameter list, but the message prints it
    * first.
    */
   public void logWindowUpdate(int direction, long increment, int streamId) {
      if (this.isLoggable()) {
         ((Logger)this.primary).log((Level)this.secondary, FrameNames.direction(direction) + " WINDOW_UPDATE: streamId=" + streamId + " windowSizeIncrement=" + increment);
      }

   }

   /**
    * Upgrades or downgrades the work database from one schema version to another. It first looks
    * for a chain of registered migrations. If it finds one, it drops the FTS sync triggers,
    * applies the chain in order, validates the schema and rewrites the identity row. Otherwise it
    * either throws or drops and recreates every work table, depending on the config.
    */
   public void migrate(SqlDatabase db, int from, int to) {
      ConfigHolder config = (ConfigHolder)this.primary;
      WorkCallbacks callbacks = (WorkCallbacks)this.secondary;
      int index = 0;
      // A null config skips the search and goes straight to the fallback, which then throws.
      if (config != null) {
         Holder container = (Holder)config.migrationContainer;
         container.getClass();
         List path;
         search: {
            // Equal versions yield an empty chain, so the database is still validated and the
            // identity row rewritten.
            if (from != to) {
               boolean upgrade;
               if (to > from) {
                  upgrade = true;
               } else {
                  upgrade = false;
               }

               ArrayList found = new ArrayList();
               int current = from;

               // Greedy walk. On upgrade, target keys are tried in descending order, so each step
               // jumps as far as possible without passing the target. For example, from 1 to 4
               // with migrations 1→2, 1→3 and 3→4, the chain is 1→3 then 3→4. On downgrade,
               // ascending order picks the smallest target that is still at least the destination.
               while(upgrade ? current < to : current > to) {
                  TreeMap targets = (TreeMap)((HashMap)container.value).get(current);
                  if (targets != null) {
                     Iterator iterator;
                     if (upgrade) {
                        iterator = targets.descendingKeySet().iterator();
                     } else {
                        iterator = targets.keySet().iterator();
                     }

                     boolean advanced = false;

                     while(iterator.hasNext()) {
                        Integer target = (Integer)iterator.next();
                        int targetVersion = target;
                        if (upgrade ? targetVersion <= to && targetVersion > current : targetVersion >= to && targetVersion < current) {
                           found.add(targets.get(target));
                           advanced = true;
                           current = targetVersion;
                           break;
                        }
                     }

                     if (advanced) {
                        continue;
                     }
                  }

                  // Some version along the way has no step within range, so no chain exists and
                  // the fallback below decides what happens.
                  path = null;
                  break search;
               }

               path = found;
            } else {
               path = Collections.emptyList();
            }
         }

         if (path != null) {
            ArrayList triggers = new ArrayList();
            // All trigger names are collected and the cursor is closed before any DROP runs, so
            // the schema is not modified while it is being read.
            Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");

            try {
               while(cursor.moveToNext()) {
                  triggers.add(cursor.getString(0));
               }
            } finally {
               cursor.close();
            }

            Iterator iterator = triggers.iterator();

            while(iterator.hasNext()) {
               String trigger = (String)iterator.next();
               // Only triggers with this prefix are dropped; other triggers survive the migration.
               if (trigger.startsWith("room_fts_content_sync_")) {
                  db.execSQL("DROP TRIGGER IF EXISTS " + trigger);
               }
            }

            iterator = path.iterator();

            while(iterator.hasNext()) {
               ((SchemaMigration)iterator.next()).migrate(db);
            }

            // Runs after every migration in the chain. A schema mismatch aborts with the
            // validator's message, and the identity row is not rewritten.
            ValidationResult result = WorkCallbacks.validateSchema(db);
            if (result.valid) {
               createRoomMasterTable(db);
               return;
            }

            throw new IllegalStateException("Migration didn't properly handle: " + (String)result.message);
         }
      }

      config = (ConfigHolder)this.primary;
      // Throws when config is null, or when requireMigration is set. The exception is a downgrade
      // with allowDestructiveMigrationOnDowngrade: for example, going from 5 to 3 with that flag
      // on always takes the destructive path, whatever requireMigration says.
      if (config == null || (from > to && config.allowDestructiveMigrationOnDowngrade ? false : config.requireMigration)) {
         throw new IllegalStateException(MessageFormatter.format("A migration from ", from, " to ", " was required but not found. Please provide the necessary Migration path via RoomDatabase.Builder.addMigration(Migration ...) or allow for destructive migrations via one of the RoomDatabase.Builder.fallbackToDestructiveMigration* methods.", to));
      } else {
         // Destructive path: every work table is dropped, whatever data it holds.
         db.execSQL("DROP TABLE IF EXISTS `Dependency`");
         db.execSQL("DROP TABLE IF EXISTS `WorkSpec`");
         db.execSQL("DROP TABLE IF EXISTS `WorkTag`");
         db.execSQL("DROP TABLE IF EXISTS `SystemIdInfo`");
         db.execSQL("DROP TABLE IF EXISTS `WorkName`");
         db.execSQL("DROP TABLE IF EXISTS `WorkProgress`");
         db.execSQL("DROP TABLE IF EXISTS `Preference`");
         Database database = (WorkDatabase_Impl)callbacks.database;
         List databaseCallbacks = database.callbacks;
         if (databaseCallbacks != null) {
            int size = databaseCallbacks.size();

            for(; index < size; ++index) {
               ((DatabaseCallback)database.callbacks.get(index)).getClass();
            }
         }

         // Recreates the full current schema after the drops.
         WorkCallbacks.createAllTables(db);
      }
   }

   /**
    * Forwards the destroy to the wrapped framework callback, then tears down the delegate's
    * action-mode UI. It removes any pending popup-show callback and cancels a running fade before
    * starting a new fade to alpha 0, so two animations never drive the same view. Finally it
    * clears the mode, re-requests insets and refreshes the delegate's state.
    */
   public void onDestroyActionMode(SupportMode mode) {
      CallbackWrapper wrapper = (CallbackWrapper)this.primary;
      FrameworkMode frameworkMode = wrapper.getActionModeWrapper(mode);
      ((ActionMode.Callback)wrapper.callback).onDestroyActionMode(frameworkMode);
      AppDelegate delegate = (AppDelegate)this.secondary;
      if (delegate.actionModePopup != null) {
         delegate.window.getDecorView().removeCallbacks(delegate.showActionModePopup);
      }

      if (delegate.actionModeView != null) {
         ViewAnimation running = delegate.fadeAnim;
         if (running != null) {
            running.cancel();
         }

         ViewAnimation animation = ViewSupport.animate(delegate.actionModeView);
         animation.alpha(0.0F);
         delegate.fadeAnim = animation;
         animation.setListener(new FadeOutListener(this, 2));
      }

      delegate.actionMode = null;
      ViewGroup subDecor = delegate.subDecor;
      InsetsCompat.requestApplyInsets(subDecor);
      delegate.refreshState();
   }

   @Override
   public void onLoadCanceled(int windowIndex, MediaPeriodId periodId, LoadEventInfo loadInfo, MediaLoadData loadData) {
      // Events whose period cannot be mapped get a null pair and are dropped. Accepted ones are
      // posted to the source list's handler, so listeners run on that handler's thread.
      Pair pair = this.resolvePeriod(windowIndex, periodId);
      if (pair != null) {
         ((SourceList)this.secondary).eventHandler.post(new LoadEventTask(this, pair, loadInfo, loadData, 1));
      }

   }

   @Override
   public void onLoadCompleted(int windowIndex, MediaPeriodId periodId, LoadEventInfo loadInfo, MediaLoadData loadData) {
      Pair pair = this.resolvePeriod(windowIndex, periodId);
      if (pair != null) {
         ((SourceList)this.secondary).eventHandler.post(new LoadEventTask(this, pair, loadInfo, loadData, 0));
      }

   }

   @Override
   public void onLoadError(int windowIndex, MediaPeriodId periodId, LoadEventInfo loadInfo, MediaLoadData loadData, IOException error, boolean wasCanceled) {
      Pair pair = this.resolvePeriod(windowIndex, periodId);
      // Errors need the exception and the wasCanceled flag, so they use a different runnable from
      // the other load events.
      if (pair != null) {
         ((SourceList)this.secondary).eventHandler.post(new EventRunnable(this, pair, loadInfo, loadData, error, wasCanceled, 1));
      }

   }

   @Override
   public void onLoadStarted(int windowIndex, MediaPeriodId periodId, LoadEventInfo loadInfo, MediaLoadData loadData) {
      Pair pair = this.resolvePeriod(windowIndex, periodId);
      if (pair != null) {
         ((SourceList)this.secondary).eventHandler.post(new LoadEventTask(this, pair, loadInfo, loadData, 2));
      }

   }

   @Override
   public void onResponseReceived(int windowIndex, MediaPeriodId periodId, MediaLoadData loadData) {
      Pair pair = this.resolvePeriod(windowIndex, periodId);
      if (pair != null) {
         ((SourceList)this.secondary).eventHandler.post(new com.unity3d.services.ads.operation.load.b_2(this, pair, loadData, 6));
      }

   }

   /**
    * Insets are requested before the callback runs. Each MenuModel is wrapped once and the wrapper
    * cached in the menus map, so repeated prepares hand the callback the same Menu object.
    */
   public boolean onPrepareActionMode(SupportMode mode, MenuModel menu) {
      ViewGroup subDecor = ((AppDelegate)this.secondary).subDecor;
      InsetsCompat.requestApplyInsets(subDecor);
      CallbackWrapper wrapper = (CallbackWrapper)this.primary;
      FrameworkMode frameworkMode = wrapper.getActionModeWrapper(mode);
      SimpleMap menus = (SimpleMap)wrapper.menus;
      Menu wrapped = (Menu)menus.getOrDefault(menu, null);
      if (wrapped == null) {
         wrapped = new MenuWrapper((Context)wrapper.context, menu);
         menus.put(menu, wrapped);
      }

      return ((ActionMode.Callback)wrapper.callback).onPrepareActionMode(frameworkMode, wrapped);
   }

   /**
    * Validates, then sets a header, replacing every earlier value with the same name regardless of
    * case. Name and value characters must lie in the range 32 to 126, so tabs and non-ASCII
    * characters are rejected. The value is checked before it is trimmed. The error messages print
    * the character in hex, for example 0x7f.
    */
   public void addHeader(String name, String value) {
      HeaderBuilder builder = (HeaderBuilder)this.secondary;
      builder.getClass();
      if (!name.isEmpty()) {
         int length = name.length();

         for(int i = 0; i < length; ++i) {
            char ch = name.charAt(i);
            if (ch <= 31 || ch >= 127) {
               throw new IllegalArgumentException(String.format(Locale.US, "Unexpected char %#04x at %d in header name: %s", Integer.valueOf(ch), Integer.valueOf(i), name));
            }
         }

         // Note that the name is fully validated before a null value is reported.
         if (value != null) {
            length = value.length();

            for(int i = 0; i < length; ++i) {
               char ch = value.charAt(i);
               if (ch <= 31 || ch >= 127) {
                  throw new IllegalArgumentException(String.format(Locale.US, "Unexpected char %#04x at %d in header value: %s", Integer.valueOf(ch), Integer.valueOf(i), value));
               }
            }

            int index = 0;

            while(true) {
               List namesAndValues = builder.namesAndValues;
               if (index >= namesAndValues.size()) {
                  namesAndValues.add(name);
                  namesAndValues.add(value.trim());
                  return;
               }

               // Removes the matching name and its value. Stepping back by 2 makes the following
               // +2 re-examine the same index, which now holds the next pair. For example,
               // [Accept, a, accept, b] plus ("ACCEPT", "c") ends as [ACCEPT, c].
               if (name.equalsIgnoreCase((String)namesAndValues.get(index))) {
                  namesAndValues.remove(index);
                  namesAndValues.remove(index);
                  index -= 2;
               }

               index += 2;
            }
         } else {
            throw new IllegalArgumentException("value == null");
         }
      } else {
         throw new IllegalArgumentException("name is empty");
      }
   }

   /**
    * Whatever the task's outcome, this removes the completion source from its owner's pending set
    * while holding the owner's lock. Kind 16 targets a ServiceConnector, kind 21 a ServiceBinder,
    * and any other kind a ServiceClient.
    */
   @Override
   public void onComplete(Task task) {
      switch (this.kind) {
         case 16: {
            ServiceConnector connector = (ServiceConnector)this.primary;
            TaskCompletionSource source = (TaskCompletionSource)this.secondary;
            synchronized(connector.lock) {
               connector.pendingTasks.remove(source);
               return;
            }
         }
         case 21: {
            ServiceBinder binder = (ServiceBinder)this.primary;
            TaskCompletionSource source = (TaskCompletionSource)this.secondary;
            synchronized(binder.lock) {
               binder.pendingTasks.remove(source);
               return;
            }
         }
         default: {
            ServiceClient client = (ServiceClient)this.primary;
            TaskCompletionSource source = (TaskCompletionSource)this.secondary;
            synchronized(client.lock) {
               client.pendingTasks.remove(source);
            }
         }
      }
   }

   @Override
   public Task then(Object result) throws InterruptedException, ExecutionException, JSONException {
      // Kind 9 handles the user's decision on cached crash reports. Any other kind loads settings
      // and caches them.
      switch (this.kind) {
         case 9: {
            Boolean approved = (Boolean)result;
            boolean send = approved;
            CrashController controller = (CrashController)this.secondary;
            Task task;
            // Declined: it deletes the crash files that match the filter and every report in the
            // regular, priority and native directories. It then completes reportActionTask with
            // null and returns an already-finished task.
            if (!send) {
               if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                  Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null);
               }

               CrashFileFilter filter = CrashController.crashFileFilter;
               for (File file : FileStore.safeArrayToList(controller.fileStore.filesDir.listFiles(filter))) {
                  file.delete();
               }

               FileStore store = ((ReportPersistence)controller.reportingCoordinator.persistence).fileStore;
               ReportPersistence.deleteFiles(FileStore.safeArrayToList(store.reportsDir.listFiles()));
               ReportPersistence.deleteFiles(FileStore.safeArrayToList(store.priorityReportsDir.listFiles()));
               ReportPersistence.deleteFiles(FileStore.safeArrayToList(store.nativeReportsDir.listFiles()));
               controller.reportActionTask.trySetResult(null);
               task = Tasks.forResult(null);
            } else {
               if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                  Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null);
               }

               boolean granted = approved;
               ConfigHolder arbiter = controller.dataCollectionArbiter;
               if (!granted) {
                  arbiter.getClass();
                  throw new IllegalStateException("An invalid data collection token was used.");
               }

               ((TaskCompletionSource)arbiter.dataCollectionTask).trySetResult(null);
               // Approved: once data collection is marked allowed, the follow-up continuation is
               // chained on the task in primary. It runs on the worker executor only if that task
               // succeeds.
               WorkerExecutor executor = controller.worker.executor;
               WorkCallbacks continuation = new WorkCallbacks(this, 26);
               task = ((Task)this.primary).onSuccessTask(executor, continuation);
            }

            return task;
         }
         default: {
            // Blocks the calling thread until the network executor finishes the fetch.
            // Interruption or a failed fetch propagates as the declared exceptions.
            JSONObject json = (JSONObject)((WorkerPool)this.primary).networkWorker.executorService.submit(new DeferredCall(this, 12)).get();
            FileWriter writer = null;
            // A null response leaves the cache, preferences and settings untouched, but the method
            // still returns a completed task.
            if (json != null) {
               SettingsController controller = (SettingsController)this.secondary;
               AppSettings settings = controller.parser.parse(json);
               long expiresAt = settings.expiresAt;
               SettingsCache cache = controller.cache;
               cache.getClass();
               if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                  Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null);
               }

               try {
                  // expires_at is added to the JSON before it is written, so the cached file
                  // carries the expiry. A write failure is only logged, and the writer is closed
                  // in every case.
                  json.put("expires_at", expiresAt);
                  writer = new FileWriter(cache.file);
                  writer.write(json.toString());
                  writer.flush();
               } catch (Exception e) {
                  Log.e("FirebaseCrashlytics", "Failed to cache settings", e);
               } finally {
                  CommonUtils.closeOrLog(writer, "Failed to close settings writer.");
               }

               SettingsController.logSettingsJson(json, "Loaded settings: ");
               String instanceId = controller.request.instanceId;
               // apply() writes the instance id asynchronously; the method does not wait for it.
               SharedPreferences.Editor editor = controller.context.getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE).edit();
               editor.putString("existing_instance_identifier", instanceId);
               editor.apply();
               // Publishes the parsed settings and then completes the settings task. trySetResult
               // leaves an already-completed task unchanged instead of throwing.
               controller.settings.set(settings);
               ((TaskCompletionSource)controller.settingsTask.get()).trySetResult(settings);
            }

            return Tasks.forResult(null);
         }
      }
   }

   @Override
   public String toString() {
      // Only kind 25 has a custom form, which shows just the URL; headers are not printed.
      switch (this.kind) {
         case 25:
            StringBuilder builder = new StringBuilder();
            builder.append("Request{url=");
            builder.append((RequestUrl)this.primary);
            builder.append('}');
            return builder.toString();
         default:
            return super.toString();
      }
   }

   @Override
   public void unsubscribe(Activity activity) {
      // Nothing is unregistered if subscribe never created the callback or the activity is not a
      // FragmentActivity.
      if (activity instanceof FragmentActivity && this.secondary != null) {
         ((FragmentActivity)activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks((FragmentLifecycleCallback)this.secondary);
      }

   }

   @Override
   public void subscribe(Activity activity) {
      if (activity instanceof FragmentActivity) {
         if (this.secondary == null) {
            // The callback is created once, bound to the activity from the first subscribe call,
            // and reused for every later activity.
            this.secondary = new FragmentLifecycleCallback((FragmentListener)this.primary, activity);
         }

         FragmentManager fragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();
         // Removes any earlier registration before adding the callback again.
         fragmentManager.unregisterFragmentLifecycleCallbacks((FragmentLifecycleCallback)this.secondary);
         FragmentLifecycleCallback callback = (FragmentLifecycleCallback)this.secondary;
         ((CopyOnWriteArrayList)fragmentManager.l.b_4).add(new A_2(callback));
      }

   }

   /**
    * Each call builds new objects. Kind 17 returns a name-to-entry map, kind 18 builds a
    * PackService from two providers, and any other kind builds a PackClient whose factory is
    * wrapped in a Holder and an InstanceProvider.
    */
   @Override
   public Object build() {
      int kind = this.kind;
      if (kind != 17) {
         if (kind != 18) {
            Object context = ((InstanceProvider)this.primary).build();
            Holder factoryHolder = new Holder((PackFactory)this.secondary, 14);
            InstanceProvider provider = new InstanceProvider(factoryHolder);
            return new PackClient((PackContext)context, provider);
         } else {
            Object context = ((InstanceProvider)this.primary).build();
            Object helper = ((InstanceProvider)this.secondary).build();
            return new PackService((PackContext)context, (PackHelper)helper);
         }
      } else {
         PackStore store = (PackStore)this.primary;
         store.getClass();
         HashMap latest = new HashMap();
         Iterator iterator = store.entries.values().iterator();

         // Keeps, for each requested name, the entry with the highest version.
         while(iterator.hasNext()) {
            PackEntry entry = (PackEntry)iterator.next();
            PackInfo info = entry.info;
            List names = (List)this.secondary;
            String name = info.name;
            if (names.contains(name)) {
               PackEntry current = (PackEntry)latest.get(name);
               // A missing entry counts as version -1, so the first entry with a version of 0 or
               // more is taken. A later entry replaces it only with a strictly higher version, so
               // on ties the first one seen is kept.
               if ((current == null ? -1 : current.version) < entry.version) {
                  latest.put(name, entry);
               }
            }
         }

         return latest;
      }
   }

   /**
    * The identity map is created on first use, so keys match by reference rather than equals.
    * Values stored here take precedence when buildHeaders merges in the existing map.
    */
   public void set(AttributeKey key, Object value) {
      if (this.secondary == null) {
         this.secondary = new IdentityHashMap(1);
      }

      ((IdentityHashMap)this.secondary).put(key, value);
   }

   /**
    * Each call builds a new UpdateManager from the held context and a service obtained fresh from
    * the inner provider.
    */
   @Override
   public Object provide() {
      Context context = ((ContextHolder)((Holder)this.primary).value).context;
      Object service = ((UpdateProvider)this.secondary).provide();
      return new UpdateManager(context, (UpdateService)service);
   }
}
