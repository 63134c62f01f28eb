/*
 * Tests three separate TaskDispatcher roles: logging frames to the ClientTransport
 * java.util.logging logger, building attributes and requests, and cancelling a scheduled task. The
 * logging test collects each published message in a list. Assertions read messages by position,
 * and a message filtered out by level simply never appears. The builder tests check that an
 * unedited map is reused, that a built map is cached, the exact header validation messages, and
 * how repeated header names collapse.
 */
package crashlytics;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

import bytes.ByteSequence;
import bytes.DataBuffer;
import frames.ErrorCode;
import framesettings.DwellCounter;
import http.HeaderBuilder;
import headers.HeaderSet;
import rpc.AttributeKey;
import rpc.AttributeMap;
import rpc.ScheduledTask;
import transport.ClientTransport;
import urls.RequestUrl;

public class DispatcherNetworkTest {
   @Test
   public void logsFrames() {
      List<String> lines = new ArrayList<>();
      Logger logger = Logger.getLogger(ClientTransport.class.getName());
      // The logger is opened to FINE so dispatchers built with Level.FINE are heard while FINEST
      // output stays filtered.
      logger.setLevel(Level.FINE);
      logger.addHandler(new Handler() {
         @Override public void publish(LogRecord r) { lines.add(r.getMessage()); }
         @Override public void flush() {}
         @Override public void close() {}
      });
      TaskDispatcher frames = new TaskDispatcher(Level.FINE);
      DataBuffer data = new DataBuffer();
      byte[] bytes = new byte[100];
      Arrays.fill(bytes, (byte) 0xab);
      data.write(new ByteSequence(bytes));
      frames.logData(0, 3, data, 100, true);
      // Only the first 64 of the 100 bytes are printed, as 128 hex characters followed by "...";
      // direction 0 renders as INBOUND.
      assertEquals("INBOUND DATA: streamId=3 endStream=true length=100 bytes=" + "ab".repeat(64) + "...", lines.get(0));
      // Logging reads the payload without consuming it, so the buffer still holds all 100 bytes.
      assertEquals(100, data.size);
      frames.logGoAway(1, 5, ErrorCode.PROTOCOL_ERROR, new ByteSequence("hi".getBytes()));
      // Direction 1 renders as OUTBOUND, length counts the two debug bytes, and those bytes appear
      // as hex.
      assertEquals("OUTBOUND GO_AWAY: lastStreamId=5 errorCode=PROTOCOL_ERROR length=2 bytes=6869", lines.get(1));
      DwellCounter settings = new DwellCounter();
      int[] values = (int[]) settings.values;
      values[4] = 100;
      values[7] = 65535;
      // Bits 4, 7 and 3 are set, but the expected line lists only ids 4 and 7 under their setting
      // names, so bit 3 produces no entry.
      settings.set = (1 << 4) | (1 << 7) | (1 << 3);
      frames.logSettings(0, settings);
      assertEquals("INBOUND SETTINGS: ack=false settings={MAX_CONCURRENT_STREAMS=100, INITIAL_WINDOW_SIZE=65535}", lines.get(2));
      new TaskDispatcher(Level.FINEST).logPing(0, 1);
      // The FINEST dispatcher's ping is below the logger's FINE level, so the count stays at
      // three.
      assertEquals(3, lines.size());
   }

   @Test
   public void buildsAttributesAndRequests() {
      AttributeKey a = new AttributeKey(), b = new AttributeKey(), c = new AttributeKey();
      IdentityHashMap base = new IdentityHashMap();
      base.put(a, "a");
      base.put(b, "b");
      AttributeMap original = new AttributeMap(base);
      TaskDispatcher attributes = new TaskDispatcher(original, 7);
      // With no edits buildHeaders returns the original map itself.
      assertSame(original, attributes.buildHeaders());
      attributes.set(b, "B");
      attributes.set(c, "c");
      AttributeMap built = attributes.buildHeaders();
      // Overwriting b and adding c yields a map with a kept, b replaced and c added.
      assertEquals(Arrays.asList("a", "B", "c"), Arrays.asList(built.data.get(a), built.data.get(b), built.data.get(c)));
      // Without further edits a second call returns the same built instance.
      assertSame(built, attributes.buildHeaders());

      TaskDispatcher request = new TaskDispatcher(24, new HeaderBuilder(), new RequestUrl("https://cdn.example/x"));
      request.addHeader("Accept", "a");
      request.addHeader("X-Id", " 1 ");
      request.addHeader("accept", "b");
      String[][] bad = {{"", "v", "name is empty"}, {"X\n", "v", "Unexpected char 0x0a at 1 in header name: X\n"},
            {"X", "caf\u00e9", "Unexpected char 0xe9 at 3 in header value: caf\u00e9"}, {"X", null, "value == null"}};
      for (String[] h : bad) {
         assertEquals(h[2], assertThrows(IllegalArgumentException.class, () -> request.addHeader(h[0], h[1])).getMessage());
      }
      TaskDispatcher built25 = new TaskDispatcher(request, (byte) 0);
      assertEquals("Request{url=https://cdn.example/x}", built25.toString());
      // " 1 " is trimmed to "1", and the later "accept" replaced the earlier "Accept" despite the
      // case difference, ending up after X-Id.
      assertEquals(Arrays.asList("X-Id", "1", "accept", "b"), Arrays.asList(((HeaderSet) built25.secondary).namesAndValues));
      // Building from a wrapper whose header builder and URL are null fails with
      // NullPointerException.
      assertThrows(NullPointerException.class, () -> new TaskDispatcher(new TaskDispatcher(24, null, null), (byte) 0));
   }

   @Test
   public void cancelsScheduledTasksAndChecksArguments() throws Exception {
      // The wrapped action fails the test if it ever runs.
      ScheduledTask task = new ScheduledTask(() -> fail());
      ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
      ScheduledFuture future = executor.schedule(task, 1, TimeUnit.HOURS);
      new TaskDispatcher(task, future).cancelScheduled();
      assertTrue(future.isCancelled());
      // Running the task after cancelScheduled must not invoke the action, so cancelling disarms
      // the task itself and not only the hour-long schedule.
      task.run();
      executor.shutdown();
   }
}
