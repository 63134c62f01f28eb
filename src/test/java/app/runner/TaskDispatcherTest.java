/*
 * Exercises a dispatcher whose run behaviour is chosen by its third constructor argument. Kind 0
 * releases a target from the local store state, dropping its document references and removing its
 * data. Kind 4 applies an audio focus change to a player. Kinds 1 to 3 and 5 to 8 each pass the
 * integer to a callback on the given object.
 */
package app.runner;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import ads_mobile_sdk.sh3;
import audio.AudioFocusListener;
import audio.AudioFocusOwner;
import audio.AudioFocusState;
import audio.AudioPlayer;

import com.cymevia.sdk.KPError;
import com.cymevia.sdk.ads.internal.html_view.HtmlViewWrapper;
import com.cymevia.sdk.ads.internal.html_view.IOnHtmlWebViewInterface;
import com.cymevia.sdk.platforms.BaseUnityBridge;
import com.cymevia.sdk.server.APIManager;
import com.inmobi.media.Ca;
import com.inmobi.media.e2_2;

import java.util.ArrayList;
import java.util.List;

import model.DocumentKey;
import store.ReferenceSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {
	@Test
	public void releasesATarget() {
		// A spy lets the test capture the target data passed to removeTargetData while the real
		// store still runs.
		TargetStore store = spy(new TargetStore());
		LocalStoreState local = new LocalStoreState(new TargetRegistry(store));
		DocumentKey a = new DocumentKey("saves/a"), b = new DocumentKey("saves/b");
		local.targetDataMap.put(7, new TargetData(7, 3));
		local.targetKeys.put(7, "saves");
		local.targetReferences.keys.put(7, List.of(a, b));
		store.targets.put(7, local.targetDataMap.get(7));
		ReferenceSet references = local.targetRegistry.references();
		// a is referenced twice and b once, so releasing the target's keys drops b entirely and
		// leaves a with a count of one.
		references.counts.put(a, 2);
		references.counts.put(b, 1);
		// Kind 0 releases target 7 from the local state.
		new TaskDispatcher(local, 7, 0).run();
		assertEquals(1, references.counts.size());
		assertEquals(1, (int) references.counts.get(a));
		ArgumentCaptor<TargetData> removed = ArgumentCaptor.forClass(TargetData.class);
		verify(store).removeTargetData(removed.capture());
		assertEquals(7, removed.getValue().targetId);
		assertEquals(1, removed.getValue().sequenceNumber);
		assertEquals(0, store.targets.size());
		assertEquals(0, local.targetDataMap.size());
		assertTrue(local.targetKeys.isEmpty());
		// A second release of the same id finds nothing and must fail with exactly this message.
		try {
			new TaskDispatcher(local, 7, 0).run();
			fail();
		} catch (AssertionError e) {
			assertEquals("Tried to release nonexistent target: 7", e.getMessage());
		}
	}

	@Test
	public void appliesAudioFocusChanges() {
		AudioPlayer player = new AudioPlayer();
		player.volume = 0.5f;
		AudioFocusOwner owner = new AudioFocusOwner(new AudioFocusState(new AudioFocusListener(player)));
		// Each row gives a focus change, then the expected focus, player command and reason. Rows
		// run in order and state carries over: after the -1 change sets the command to -1, the
		// following gain sets focus to 2 but leaves command and reason unchanged, and the unknown
		// 9 changes nothing.
		int[][] steps = {{1, 2, 1, 1}, {-2, 3, 0, 1}, {-3, 4, 0, 1}, {-1, 1, -1, 2}, {1, 2, -1, 2}, {9, 2, -1, 2}};
		for (int[] step : steps) {
			new TaskDispatcher(owner, step[0], 4).run();
			assertEquals(step[1], owner.state.focus);
			assertEquals(step[2], player.command);
			assertEquals(step[3], player.reason);
			// None of these changes may alter the player's volume.
			assertEquals(0.5f, player.volume, 0f);
		}
		assertNull(owner.state.listener);
		// The first log entry under this tag must be the warning for change 9, so no earlier row
		// logged under the tag.
		ShadowLog.LogItem last = ShadowLog.getLogsForTag("AudioFocusManager").get(0);
		assertEquals("Unknown focus change type: 9", last.msg);
	}

	@Test
	public void handsTheValueToItsTarget() {
		sh3 ads = new sh3();
		Ca inmobi = new Ca();
		e2_2 inmobi2 = new e2_2();
		IOnHtmlWebViewInterface page = mock(IOnHtmlWebViewInterface.class);
		HtmlViewWrapper wrapper = new HtmlViewWrapper(RuntimeEnvironment.getApplication(), new APIManager("1", ""), false);
		wrapper.setHtmlWebViewListener(page);
		BaseUnityBridge bridge = mock(BaseUnityBridge.class);
		List<String> got = new ArrayList<>();
		// Each object receives its own value, and the kind selects how that value is delivered.
		new TaskDispatcher(ads, 11, 1).run();
		// The wrapper's value reaches its page listener as the code of a bid request error.
		new TaskDispatcher(wrapper, 12, 2).run();
		new TaskDispatcher(bridge, 13, 3).run();
		new TaskDispatcher(inmobi, 15, 5).run();
		new TaskDispatcher(inmobi2, 16, 6).run();
		// The two lambdas are cast to the two callback interfaces; the list records their order,
		// status before event.
		new TaskDispatcher((status.StatusCallback) v -> got.add("status " + v), 17, 7).run();
		new TaskDispatcher((events.EventSink) v -> got.add("event " + v), 18, 8).run();
		assertEquals(11, ads.value);
		ArgumentCaptor<KPError> error = ArgumentCaptor.forClass(KPError.class);
		verify(page).onBidRequestError(error.capture());
		assertEquals(12, error.getValue().getCode());
		verify(bridge).onEvent(13);
		assertEquals(15, inmobi.value);
		assertEquals(16, inmobi2.value);
		assertEquals(List.of("status 17", "event 18"), got);
	}
}
