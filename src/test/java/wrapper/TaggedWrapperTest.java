/*
 * Tests further TaggedWrapper roles, chosen by constructor argument type or int tag. These cover
 * document-change merging, client connection callbacks, crypto engine lookup, job id allocation,
 * permission result routing, content info and menus, latch release, handler and text setup, token
 * refresh backoff, providers, ad control and exception suppression. Each test wraps one target and
 * drives it through the wrapper's calls, then checks the effect on that target. Work posted to
 * Robolectric's main looper runs only when a test idles it, so several tests advance the looper
 * before asserting.
 */
package wrapper;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ContentInfo;
import android.view.Window;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.H_2;
import androidx.fragment.app.L_2;
import androidx.fragment.app.X_2;
import androidx.work.impl.WorkDatabase;
import auth.TokenRefresher;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.a_2;
import com.google.android.gms.common.api.internal.zabz;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.TaskCompletionSource;
import component.Component;
import component.ComponentHolder;
import crypto.EngineWrapper;
import delegate.ActivityDelegate;
import di.InstanceProvider;
import errors.RetryableException;
import menu.MenuModel;
import model.Document;
import model.DocumentKey;
import module.ContextModule;
import shared.RefreshCallback;
import text.EditTextHelper;
import tv.superawesome.sdk.publisher.managed.SAManagedAdActivity;
import view.ChangeType;
import view.DocumentChange;
import workmodel.PreferenceEntry;

import java.io.Closeable;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static view.ChangeType.*;

@RunWith(RobolectricTestRunner.class)
public class TaggedWrapperTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	@SuppressWarnings("unchecked")
	public void changesCollapsePerKey() {
		// old type, new type, net type (null: dropped, "fail": refused), document kept (1 old, 2 new)
		Object[][] cases = {{ADDED, MODIFIED, ADDED, 2}, {ADDED, REMOVED, null, 0}, {MODIFIED, REMOVED, REMOVED, 1},
				{REMOVED, ADDED, MODIFIED, 2}, {MODIFIED, MODIFIED, MODIFIED, 2}, {METADATA, MODIFIED, MODIFIED, 2},
				{MODIFIED, METADATA, MODIFIED, 2}, {ADDED, ADDED, "fail", 0}};
		for (Object[] c : cases) {
			// Tag 6 keeps the net changes in a TreeMap keyed by document key.
			TaggedWrapper w = new TaggedWrapper(6);
			Document first = new Document(new DocumentKey("rooms/a")), second = new Document(new DocumentKey("rooms/a"));
			// An unrelated rooms/b change is added first, so each case also shows merging touches
			// only its own key: the map holds 2 entries when the pair survives and 1 when it
			// cancels out.
			w.mergeChange(new DocumentChange(ADDED, new Document(new DocumentKey("rooms/b"))));
			w.mergeChange(new DocumentChange((ChangeType) c[0], first));
			try {
				// ADDED after ADDED is refused with an AssertionError, which the catch accepts
				// only for the "fail" row.
				w.mergeChange(new DocumentChange((ChangeType) c[1], second));
				assertNotEquals("fail", c[2]);
			} catch (AssertionError e) {
				assertEquals(Arrays.toString(c), "fail", c[2]);
				continue;
			}
			DocumentChange net = ((TreeMap<DocumentKey, DocumentChange>) w.target).get(first.key);
			// E.g. ADDED then REMOVED drops the key entirely, while REMOVED then ADDED nets to
			// MODIFIED.
			assertEquals(c[2], net == null ? null : net.type);
			// MODIFIED then REMOVED keeps the old document; every other surviving pair keeps the
			// newer one.
			if (net != null) assertSame(c[3].equals(1) ? first : second, net.document);
			assertEquals(net == null ? 1 : 2, ((TreeMap<?, ?>) w.target).size());
		}
	}

	@Test
	public void clientCallbacksJoinResults() {
		zabz joined = mock(zabz.class);
		List<Integer> suspended = new ArrayList<>();
		a_2 client = new a_2(joined, suspended::add);
		TaggedWrapper w = new TaggedWrapper(client, 0);
		Bundle first = new Bundle(), second = new Bundle();
		first.putString("a", "1");
		second.putString("b", "2");
		w.k(first);
		w.k(second);
		w.k(null);
		// Across the three calls, including the null one, the first bundle is the one kept and it
		// gains the second bundle's key.
		assertSame(first, client.i);
		assertEquals(new HashSet<>(Arrays.asList("a", "b")), first.keySet());
		ConnectionResult failed = new ConnectionResult(ConnectionResult.NETWORK_ERROR);
		w.r(failed);
		// Each of the three bundle calls reported a success before the failed result was reported.
		assertEquals(Arrays.asList(ConnectionResult.RESULT_SUCCESS, ConnectionResult.RESULT_SUCCESS,
				ConnectionResult.RESULT_SUCCESS, failed), client.reported);
		client.k = ConnectionResult.RESULT_SUCCESS;
		w.o(3, false);
		assertTrue(client.l);
		// The suspension with cause 3 reaches the suspended list but not the joined mock.
		assertEquals(Arrays.asList(3), suspended);
		verifyNoInteractions(joined);
		w.o(4, true);
		client.k = failed;
		w.o(5, false);
		// Later suspensions go to the joined mock with their arguments unchanged, and the
		// suspended list gains nothing more.
		verify(joined).o(4, true);
		verify(joined).o(5, false);
		assertFalse(client.l);
		assertNull(client.j);
		assertNull(client.k);
		assertEquals(1, suspended.size());
		// The lock must end up released after the failure path.
		assertFalse(client.m.isLocked());
	}

	@Test
	public void enginesTryNamedProvidersThenDefault() throws Exception {
		List<String> tried = new ArrayList<>();
		String[] works = {"none"};
		// Records each provider tried; a null provider is named "default", and any named provider
		// other than works[0] throws.
		TaggedWrapper w = new TaggedWrapper((EngineWrapper) (algorithm, provider) -> {
			String name = provider == null ? "default" : provider.getName();
			tried.add(name);
			if (!name.equals(works[0]) && !name.equals("default")) throw new NoSuchAlgorithmException(name);
			return name;
		}, 0);
		// A provider under this name is registered so getInstance tries it first.
		Security.addProvider(new Provider("GmsCore_OpenSSL", "1", "test") {});
		try {
			// With the named provider failing, getInstance falls through to the default lookup and
			// returns its result.
			assertEquals("default", w.getInstance("AES"));
			assertEquals("GmsCore_OpenSSL", tried.get(0));
			assertEquals("default", tried.get(tried.size() - 1));
			tried.clear();
			works[0] = "GmsCore_OpenSSL";
			assertEquals("GmsCore_OpenSSL", w.getInstance("AES"));
			// Once the named provider succeeds, nothing else is tried.
			assertEquals(1, tried.size());
		} finally {
			Security.removeProvider("GmsCore_OpenSSL");
		}
		TaggedWrapper ciphers = new TaggedWrapper((EngineWrapper) (algorithm, provider) -> Cipher.getInstance(algorithm), 0);
		// When every attempt, the default included, throws, the NoSuchAlgorithmException reaches
		// the caller.
		assertThrows(NoSuchAlgorithmException.class, () -> ciphers.getInstance("NoSuchCipher"));
	}

	@Test
	public void jobIdsCountUpAndRestart() {
		WorkDatabase db = new WorkDatabase();
		TaggedWrapper w = new TaggedWrapper(db, 0);
		// With no stored value ids start at 0 and count up by one.
		assertEquals(0, w.nextJobSchedulerId(100));
		assertEquals(1, w.nextJobSchedulerId(100));
		db.j().p(new PreferenceEntry("next_job_scheduler_id", 100));
		// Stored value 100 with maximum 100: 100 is handed out and the counter then wraps to 0.
		assertEquals(100, w.nextJobSchedulerId(100));
		assertEquals(0, w.nextJobSchedulerId(100));
		assertEquals(1, w.nextJobSchedulerId(100));
		db.j().p(new PreferenceEntry("next_job_scheduler_id", Integer.MAX_VALUE));
		assertEquals(Integer.MAX_VALUE, w.nextJobSchedulerId(Integer.MAX_VALUE));
		// At Integer.MAX_VALUE the id is returned and the stored next value becomes 0 rather than
		// an overflowed negative.
		assertEquals(0L, (long) db.j().m("next_job_scheduler_id"));
	}

	@Test
	public void permissionResultsGoToTheOldestRequest() {
		L_2 manager = new L_2();
		TaggedWrapper w = new TaggedWrapper(manager, 0);
		Map<String, Boolean> result = new LinkedHashMap<>();
		result.put("android.permission.CAMERA", true);
		result.put("android.permission.RECORD_AUDIO", false);
		// Two pending requests are queued, f1 first; only f2 has an active fragment.
		manager.C.add(new H_2("f1", 1));
		manager.C.add(new H_2("f2", 7));
		List<String> delivered = new ArrayList<>();
		manager.c.active.put("f2", new Fragment() {
			@Override
			public void onRequestPermissionsResult(int code, String[] permissions, int[] grants) {
				delivered.add(code + " " + Arrays.toString(permissions) + " " + Arrays.toString(grants));
			}
		});
		// Three deliveries: the first meets f1, which is unknown and logged; the second reaches f2
		// with code 7; the third finds no pending request and logs that.
		for (int i = 0; i < 3; i++) w.onActivityResult(result);
		// Grants are converted to 0 for true and -1 for false, in the map's insertion order.
		assertEquals(List.of("7 [android.permission.CAMERA, android.permission.RECORD_AUDIO] [0, -1]"), delivered);
		List<String> warnings = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FragmentManager")) warnings.add(item.msg);
		assertEquals(Arrays.asList("Permission request result delivered for unknown Fragment f1",
				"No permissions were requested for " + w), warnings);
		X_2 store = new X_2();
		store.active.put("gone", null);
		store.active.put("f", "fragment");
		new TaggedWrapper(store, 0).notifyFragment();
		// notifyFragment removes entries mapped to null and keeps the live one.
		assertEquals(Collections.singleton("f"), store.active.keySet());
	}

	@Test
	public void contentInfoAndMenus() {
		ClipData clip = ClipData.newPlainText("label", "hello");
		ContentInfo info = new ContentInfo.Builder(clip, ContentInfo.SOURCE_CLIPBOARD)
				.setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT).build();
		TaggedWrapper w = new TaggedWrapper(info);
		// toString wraps the platform ContentInfo's own string.
		assertEquals("ContentInfoCompat{" + info + "}", w.toString());
		Window window = Robolectric.buildActivity(Activity.class).get().getWindow();
		Window.Callback callback = mock(Window.Callback.class);
		window.setCallback(callback);
		MenuModel menu = mock(MenuModel.class);
		TaggedWrapper menus = new TaggedWrapper(new ActivityDelegate(window), 0);
		// The close callback re-enters applyMenu with true, checking that a re-entrant close is
		// not forwarded a second time.
		doAnswer(call -> { menus.applyMenu(menu, true); return null; }).when(callback).onPanelClosed(108, menu);
		assertTrue(menus.openOverflowMenu(menu));
		menus.applyMenu(menu, false);
		verify(callback).onMenuOpened(108, menu);
		// openOverflowMenu reported the menu opened, and the re-entrant close was forwarded only
		// once.
		verify(callback, times(1)).onPanelClosed(108, menu);
		window.setCallback(null);
		// With no window callback, opening still returns true and nothing reaches the old
		// callback.
		assertTrue(menus.openOverflowMenu(menu));
		menus.applyMenu(menu, true);
		verifyNoMoreInteractions(callback);
	}

	@Test
	public void latchOpensOnAnyOutcome() throws Exception {
		// Outcomes 0, 1 and 2 are success, failure and cancel; one tag-15 wrapper is registered as
		// all three listeners, and its latch must open in each case.
		for (int outcome = 0; outcome < 3; outcome++) {
			TaggedWrapper w = new TaggedWrapper(15);
			CancellationTokenSource cancel = new CancellationTokenSource();
			TaskCompletionSource<String> source = new TaskCompletionSource<>(cancel.getToken());
			source.getTask().addOnSuccessListener(Runnable::run, w).addOnFailureListener(Runnable::run, w)
					.addOnCanceledListener(Runnable::run, w);
			if (outcome == 0) source.setResult("done");
			else if (outcome == 1) source.setException(new RetryableException("offline"));
			else cancel.cancel();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(((CountDownLatch) w.target).await(1, TimeUnit.SECONDS));
		}
	}

	@Test
	public void intTagsBuildTheirTargets() {
		// Tag 10 yields an AtomicBoolean that starts false.
		assertFalse(((AtomicBoolean) new TaggedWrapper(10).target).get());
		Handler handler = (Handler) new TaggedWrapper(3).target;
		assertSame(Looper.getMainLooper(), handler.getLooper());
		Message message = handler.obtainMessage(1);
		handler.sendMessage(message);
		// Tag 3 builds a main-looper Handler whose messages are sent as asynchronous.
		assertTrue(message.isAsynchronous());
		EditText edit = new EditText(context);
		TaggedWrapper text = new TaggedWrapper(edit);
		// An EditText constructor selects tag 12 and an EditTextHelper over that view.
		assertEquals(12, text.tag);
		assertSame(edit, ((EditTextHelper) text.target).editText);
	}

	@Test
	public void refreshFailuresBackOff() {
		int[] runs = {0};
		TokenRefresher refresher = new TokenRefresher(new Handler(Looper.getMainLooper()), () -> runs[0]++);
		TaggedWrapper w = new TaggedWrapper(new RefreshCallback(refresher));
		w.onFailure(new IllegalStateException("not retryable"));
		// A non-retryable failure leaves the delay at 0 and schedules no refresh.
		assertEquals(0, refresher.delaySeconds);
		// delay before, delay after: first failure, doubling, the cap, and an unexpected value
		for (long[] step : new long[][] {{0, 30}, {30, 60}, {480, 960}, {960, 960}, {45, 30}}) {
			refresher.delaySeconds = step[0];
			long before = System.currentTimeMillis();
			w.onFailure(new RetryableException("offline"));
			assertEquals(step[1], refresher.delaySeconds);
			// nextRefreshTime is the call time plus the new delay in ms, bracketed by the clock
			// before and after the call.
			assertTrue(refresher.nextRefreshTime >= before + step[1] * 1000
					&& refresher.nextRefreshTime <= System.currentTimeMillis() + step[1] * 1000);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		// The rows left delays of 30, 60, 960, 960 and 30 seconds, so after 30 s the two 30 s
		// refreshes have run.
		assertEquals(2, runs[0]);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(930));
		// At 960 s the 60 s and both 960 s refreshes have run as well, five in total.
		assertEquals(5, runs[0]);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TokenRefresher");
		assertEquals("Scheduling refresh for " + refresher.nextRefreshTime, logs.get(logs.size() - 1).msg);
	}

	@Test
	public void providersAndAds() {
		// Tag 16 returns the context's package name.
		assertEquals(context.getPackageName(), new TaggedWrapper(new ContextModule(context), 16).get());
		// A mock Context yields a null package name, and get rejects it with NullPointerException.
		assertThrows(NullPointerException.class, () -> new TaggedWrapper(new ContextModule(mock(Context.class)), 16).get());
		Component component = new Component() {};
		TaggedWrapper w = new TaggedWrapper(new InstanceProvider(component), 1);
		ComponentHolder holder = (ComponentHolder) w.get();
		assertSame(component, holder.component);
		// Tag 1 builds a new ComponentHolder on each get, around the same component.
		assertNotSame(holder, w.get());
		SAManagedAdActivity ad = new SAManagedAdActivity();
		TaggedWrapper ads = new TaggedWrapper(ad, 0);
		ads.pauseAd();
		// pauseAd marks the ad paused without closing it; dismissAd closes it.
		assertTrue(ad.b().paused && !ad.b().closed);
		ads.dismissAd();
		assertTrue(ad.b().closed);
	}

	@Test
	public void suppressAttachesOrLogs() throws Exception {
		// Wraps the reflective Throwable.addSuppressed method.
		TaggedWrapper w = new TaggedWrapper(Throwable.class.getMethod("addSuppressed", Throwable.class), 0);
		Closeable closeable = () -> {};
		IOException thrown = new IOException("read"), suppressed = new IOException("close");
		w.suppress(closeable, thrown, suppressed);
		w.suppress(closeable, thrown, thrown);
		// Suppressing an exception into itself is skipped, so only the distinct close failure is
		// attached.
		assertArrayEquals(new Throwable[] {suppressed}, thrown.getSuppressed());
		List<LogRecord> records = new ArrayList<>();
		java.util.logging.Handler handler = new java.util.logging.Handler() {
			@Override public void publish(LogRecord record) { records.add(record); }
			@Override public void flush() {}
			@Override public void close() {}
		};
		closer.LoggingSuppressor.logger.addHandler(handler);
		// With no primary exception there is nothing to attach to, so the close failure is logged
		// instead.
		w.suppress(closeable, null, suppressed);
		closer.LoggingSuppressor.logger.removeHandler(handler);
		assertEquals(Level.WARNING, records.get(0).getLevel());
		assertSame(suppressed, records.get(0).getThrown());
		// The warning names the closeable and carries the close failure as its thrown value.
		assertEquals("Suppressing exception thrown when closing " + closeable, records.get(0).getMessage());
	}
}
