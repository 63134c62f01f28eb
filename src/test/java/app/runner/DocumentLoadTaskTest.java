/*
 * Checks that a document load task parses serialized bytes into a mutable document keyed by its
 * path, stamps it with the given seconds and nanoseconds as its read time, and adds it to the
 * shared map only when the filter is null or accepts the document. A malformed message must raise
 * an AssertionError and leave the map unchanged. A second test starts a freeze guard and pumps the
 * main looper until the warning and critical callbacks have both been posted, then checks their
 * order and spacing.
 */
package app.runner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.jaldania.tb_island.FreezeGuard;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import model.DocumentKey;
import model.MutableDocument;
import serializer.DocumentSerializer;
import store.RemoteStoreClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocumentLoadTaskTest {
	/** A document message: field 1 the name, then an unknown varint field 3. */
	static byte[] document(String name) {
		// The length is written as a single byte, so this helper only serves short names;
		// "saves/slot1" gives 11 bytes of text and a 15-byte array.
		byte[] text = name.getBytes(StandardCharsets.UTF_8);
		byte[] bytes = new byte[text.length + 4];
		bytes[0] = 10;
		bytes[1] = (byte) text.length;
		System.arraycopy(text, 0, bytes, 2, text.length);
		bytes[text.length + 2] = 24;
		bytes[text.length + 3] = 1;
		return bytes;
	}

	@Test
	public void loadsDocumentsThroughTheFilter() {
		RemoteStoreClient client = new RemoteStoreClient();
		client.serializer = new DocumentSerializer();
		HashMap<DocumentKey, MutableDocument> documents = new HashMap<>();
		new DocumentLoadTask(client, document("saves/slot1"), 1700000000, 250, null, documents).run();
		// slot2 fails the path filter and is not added; slot3 passes it, which leaves two entries.
		new DocumentLoadTask(client, document("saves/slot2"), 5, 0, doc -> ((MutableDocument) doc).key.path.endsWith("3"), documents).run();
		new DocumentLoadTask(client, document("saves/slot3"), 6, 7, doc -> ((MutableDocument) doc).key.path.endsWith("3"), documents).run();
		assertEquals(2, documents.size());
		MutableDocument slot1 = documents.get(new DocumentKey("saves/slot1"));
		assertEquals(1700000000, slot1.readTime.timestamp.seconds);
		assertEquals(250, slot1.readTime.timestamp.nanoseconds);
		assertEquals(7, documents.get(new DocumentKey("saves/slot3")).readTime.timestamp.nanoseconds);

		byte[] cut = document("saves/slot4");
		// The prefix now claims 40 bytes of name, but only 13 bytes follow it in the 15-byte
		// buffer, so parsing runs past the end.
		cut[1] = 40;
		try {
			new DocumentLoadTask(client, cut, 1, 0, null, documents).run();
			fail();
		} catch (AssertionError e) {
			// fail() also throws an AssertionError, but not one with this prefix, so only a parse
			// failure passes this check.
			assertTrue(e.getMessage(), e.getMessage().startsWith("MaybeDocument failed to parse: "));
		}
		// The failed load must not have added a partial entry.
		assertEquals(2, documents.size());
	}

	@Test
	public void runsTheFreezeWatchInItsOrder() throws Exception {
		List<String> posted = new CopyOnWriteArrayList<>();
		long[] at = new long[2];
		FreezeGuard guard = new FreezeGuard(0, 2, () -> { at[0] = System.nanoTime(); posted.add("warn"); },
				() -> { at[1] = System.nanoTime(); posted.add("crit"); }, () -> posted.add("norm"),
				new Handler(Looper.getMainLooper()));
		guard.enter();
		// Sleeps in real time while idling the main looper, for up to about five seconds, until
		// two events have been posted.
		for (int t = 0; t < 100 && posted.size() < 2; t++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Only warn and then crit appear; the normal callback has not run by this point.
		assertEquals(List.of("warn", "crit"), posted);
		// One watch ticks once a second, so two ticks part the events; a second watch would halve that.
		assertTrue((at[1] - at[0]) / 1_000_000 >= 1500);
	}
}
