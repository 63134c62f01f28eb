/*
 * Tests the crash-reporting roles of TaskDispatcher, each chosen by which constructor is used. The
 * roles are platform detection from a context, marker files, stack trace trimming, handling cached
 * reports when sending is refused or allowed, and fetching and caching settings. Both slots of
 * each WorkerPool share one single-thread WorkerExecutor. Submitting an empty task and waiting on
 * it therefore flushes everything queued before it.
 */
package crashlytics;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import assetpacks.SettingsJsonParser;
import common.ConfigHolder;
import common.CrashController;
import config.SettingsController;
import persistence.FileStore;
import persistence.ReportPersistence;
import settings.AppSettings;
import settings.SettingsCache;
import settings.SettingsRequest;
import trimming.TrimmingStrategy;
import workers.WorkerExecutor;
import workers.WorkerPool;

@RunWith(RobolectricTestRunner.class)
public class DispatcherCrashFilesTest {
   private final Context app = RuntimeEnvironment.getApplication();
   /**
    * One thread runs queued work strictly in order, which the empty-task flushes below rely on.
    */
   private final WorkerExecutor worker = new WorkerExecutor(Executors.newSingleThreadExecutor());

   @Test
   public void detectsPlatform() throws Exception {
      // The real application has neither the resource nor the asset, so no platform name is found.
      TaskDispatcher none = new TaskDispatcher(new TaskDispatcher(app));
      assertNull(none.primary);
      Context context = mock(Context.class);
      Resources res = mock(Resources.class);
      AssetManager assets = mock(AssetManager.class);
      when(context.getResources()).thenReturn(res);
      when(context.getAssets()).thenReturn(assets);
      when(context.getPackageName()).thenReturn("p");
      // A nonzero id for the unity_version string resource makes that resource's text the
      // secondary value.
      when(res.getIdentifier("com.google.firebase.crashlytics.unity_version", "string", "p")).thenReturn(7);
      when(res.getString(7)).thenReturn("2022.3.1");
      // Opening the NOTICES.Z asset succeeds, and that asset check is what decides the platform
      // when the resource lookup fails.
      when(assets.open("flutter_assets/NOTICES.Z")).thenReturn(new ByteArrayInputStream(new byte[0]));
      TaskDispatcher unity = new TaskDispatcher(new TaskDispatcher(context));
      // With both present, the resource check wins and gives the first name together with its
      // version string.
      assertEquals(Arrays.asList("Unity", "2022.3.1"), Arrays.asList(unity.primary, unity.secondary));
      // With the resource id set to 0, only the asset remains and the other platform name is
      // chosen.
      when(res.getIdentifier("com.google.firebase.crashlytics.unity_version", "string", "p")).thenReturn(0);
      assertEquals("Flutter", new TaskDispatcher(new TaskDispatcher(context)).primary);
   }

   @Test
   public void markerAndTrimming() {
      FileStore store = new FileStore(app);
      // The marker is written under filesDir, and a name inside a missing directory fails with one
      // log line instead of throwing.
      new TaskDispatcher(3, store, "crash_marker").createMarkerFile();
      assertTrue(new File(store.filesDir, "crash_marker").isFile());
      new TaskDispatcher(3, store, "no_dir/marker").createMarkerFile();
      assertEquals(1, ShadowLog.getLogsForTag("FirebaseCrashlytics").size());

      StackTraceElement[] frames = new StackTraceElement[1500];
      // 1500 frames with distinct method names, enough to exceed the trimming threshold.
      for (int i = 0; i < frames.length; i++) frames[i] = new StackTraceElement("C", "m" + i, "F", i);
      TrimmingStrategy keep = f -> f, cut = f -> Arrays.copyOf(f, 100);
      // Stacks of 1024 frames or fewer come back as the same array, and longer ones go through the
      // strategies. If a strategy does not shorten them, the result is capped at 1024 frames.
      TaskDispatcher cutting = new TaskDispatcher(new TrimmingStrategy[] {cut});
      StackTraceElement[] small = Arrays.copyOf(frames, 1024);
      assertSame(small, cutting.trimStackTrace(small));
      assertEquals(100, cutting.trimStackTrace(frames).length);
      assertEquals(1024, new TaskDispatcher(new TrimmingStrategy[] {keep}).trimStackTrace(frames).length);
   }

   @Test
   public void cachedReportsAreDeletedOrSent() throws Exception {
      FileStore store = new FileStore(app);
      // arbiter holds the data collection task, and coordinator holds report persistence over the
      // same FileStore.
      ConfigHolder arbiter = new ConfigHolder(), coordinator = new ConfigHolder();
      arbiter.dataCollectionTask = new TaskCompletionSource();
      coordinator.persistence = new ReportPersistence(store);
      // Creates one .ae file and one other file in filesDir, plus one report each in reports and
      // native-reports.
      for (File f : new File[] {new File(store.filesDir, ".ae1"), new File(store.filesDir, "keep"), new File(store.reportsDir, "r"), new File(store.nativeReportsDir, "n")}) f.createNewFile();
      CrashController controller = new CrashController(store, arbiter, coordinator, new WorkerPool(worker, worker));
      TaskCompletionSource settings = new TaskCompletionSource();
      // then(false) refuses sending, so reports and .ae files are deleted, only keep and the
      // report directories remain, and the report action completes.
      Task deleted = new TaskDispatcher(9, controller, settings.getTask()).then(false);
      assertTrue(deleted.isSuccessful() && controller.reportActionTask.getTask().isComplete());
      assertEquals(Arrays.asList("keep", "native-reports", "priority-reports", "reports"), Arrays.asList(store.filesDir.list()).stream().sorted().toList());
      assertEquals(0, store.reportsDir.list().length + store.nativeReportsDir.list().length);

      for (File f : new File[] {new File(store.filesDir, ".ae2"), new File(store.reportsDir, "r"), new File(store.priorityReportsDir, "p")}) f.createNewFile();
      // The report action is already complete from the refused run, so nothing is sent. Five
      // filesDir entries plus one report and one priority report give 7.
      Task kept = new TaskDispatcher(9, controller, Tasks.forResult(null)).then(true);
      worker.executorService.submit(() -> {}).get();
      assertTrue(kept.isSuccessful());
      assertEquals(7, store.filesDir.list().length + store.reportsDir.list().length + store.priorityReportsDir.list().length);
      // A new controller over the same worker starts with an open report action.
      controller = new CrashController(store, arbiter, coordinator, controller.worker);
      Task sent = new TaskDispatcher(9, controller, settings.getTask()).then(true);
      // then(true) completes the data collection task at once, then waits for settings before
      // sending anything.
      assertTrue(((TaskCompletionSource) arbiter.dataCollectionTask).getTask().isComplete());
      assertFalse(sent.isComplete());
      // Once settings arrive, .ae2, r and p are sent and removed, leaving keep and the three
      // directories, which makes 4 entries.
      settings.setResult(new AppSettings(1));
      worker.executorService.submit(() -> {}).get();
      assertTrue(sent.isSuccessful() && controller.reportActionTask.getTask().isComplete());
      assertEquals(4, store.filesDir.list().length + store.reportsDir.list().length + store.priorityReportsDir.list().length);
      // Sending goes in order: the .ae file first, then reports, then priority reports, each
      // logged with its size.
      assertEquals(Arrays.asList("Report sent: .ae2 (0 bytes)", "Report sent: r (0 bytes)", "Report sent: p (0 bytes)"),
            ShadowLog.getLogsForTag("FirebaseCrashlytics").stream().map(l -> l.msg).filter(m -> m.startsWith("Report")).toList());
   }

   @Test
   public void settingsAreFetchedAndCached() throws Exception {
      // Settings are read from a file URI with a 60-second cache duration, and the cache file
      // receives expires_at.
      File json = File.createTempFile("settings", ".json"), cacheFile = File.createTempFile("cache", ".json");
      Files.writeString(json.toPath(), "{\"cache_duration\": 60}");
      SettingsController controller = new SettingsController(app, new SettingsRequest(json.toURI().toString(), "inst-1"), new SettingsJsonParser(), new SettingsCache(cacheFile));
      long before = System.currentTimeMillis();
      assertTrue(new TaskDispatcher(new WorkerPool(worker, worker), controller, false, 7).then(null).isSuccessful());
      long expires = new JSONObject(Files.readString(cacheFile.toPath())).getLong("expires_at");
      // expires_at is the fetch time plus 60000 ms, so it must lie between the clock before the
      // call and after it, each plus 60000.
      assertTrue(expires >= before + 60000 && expires <= System.currentTimeMillis() + 60000);
      assertEquals(expires, ((AppSettings) controller.settings.get()).expiresAt);
      assertSame(controller.settings.get(), ((TaskCompletionSource) controller.settingsTask.get()).getTask().getResult());
      // The request's instance id is saved under existing_instance_identifier.
      assertEquals("inst-1", app.getSharedPreferences("com.google.firebase.crashlytics", 0).getString("existing_instance_identifier", null));
      // Once the source file is deleted and the held settings are cleared, the next fetch leaves
      // the settings null.
      json.delete();
      controller.settings.set(null);
      new TaskDispatcher(new WorkerPool(worker, worker), controller, false, 7).then(null);
      assertNull(controller.settings.get());
   }
}
