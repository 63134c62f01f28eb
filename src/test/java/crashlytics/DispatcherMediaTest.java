/*
 * Tests codec creation and media-source event forwarding on TaskDispatcher under Robolectric. The
 * codec tests build a CodecConfig for the "c2.avc" name and call createCodec. They then check the
 * adapter's enqueuer type, the flags passed to configure, and cleanup when setup fails; MediaCodec
 * is mocked statically where a real codec cannot be steered. The event test wires a SourceHolder
 * into a dispatcher and checks that load callbacks reach the listener only after the main looper
 * runs, with window indexes offset and period ids rewritten. Platform.sdkInt is a shared static
 * that one test changes, so restore resets it after every test.
 */
package crashlytics;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

import appcore.Holder;
import codec.CodecAdapter;
import codec.CodecConfig;
import codec.CodecInfo;
import codec.QueueingBufferEnqueuer;
import formats.MediaFormatInfo;
import mediasource.LoadEventInfo;
import mediasource.MediaEventListener;
import mediasource.MediaLoadData;
import mediasource.MediaPeriodId;
import player.SourceHolder;
import player.SourceList;
import util.Platform;

@RunWith(RobolectricTestRunner.class)
public class DispatcherMediaTest {
   private final MediaFormat format = MediaFormat.createVideoFormat("video/avc", 320, 240);

   /**
    * Only the MIME string varies between cases; the same format object is always passed, so
    * configure can be verified against it.
    */
   private CodecConfig config(String mime) {
      return new CodecConfig(new CodecInfo("c2.avc"), new MediaFormatInfo(mime), format, null, null);
   }

   @After
   public void restore() {
      // Resets the shared static so SDK levels set by the enqueuer test do not leak into other
      // tests.
      Platform.sdkInt = 35;
   }

   @Test
   public void createsStartedCodec() throws Exception {
      // Registers a shadow decoder under the same name the config uses, with 64-byte input and
      // output buffers and a codec body that does nothing.
      ShadowMediaCodec.addDecoder("c2.avc", new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> {}));
      CodecAdapter adapter = new TaskDispatcher(2).createCodec(config("video/avc"));
      // On the real shadow codec path the enqueuer comes back as a Holder.
      assertTrue(adapter.enqueuer instanceof Holder);
      // Input buffers are reported on the adapter's own callback thread, so its looper is drained
      // before checking that at least one was recorded.
      shadowOf(adapter.callbackThread.getLooper()).idle();
      assertFalse(adapter.inputBuffers.isEmpty());
      adapter.release();
   }

   @Test
   public void picksEnqueuerAndFlagsBySdkAndMime() throws Exception {
      MediaCodec codec = mock(MediaCodec.class);
      try (MockedStatic<MediaCodec> codecs = mockStatic(MediaCodec.class)) {
         codecs.when(() -> MediaCodec.createByCodecName("c2.avc")).thenReturn(codec);
         // Each row is SDK level, MIME type and expected configure flags; at 33 every MIME gets 0,
         // at 34 only video gets 4, and at 35 audio gets 4 too.
         Object[][] cases = {{33, "video/avc", 0}, {34, "audio/mp4a-latm", 0}, {34, "video/avc", 4}, {35, "audio/mp4a-latm", 4}};
         for (Object[] c : cases) {
            Platform.sdkInt = (Integer) c[0];
            CodecAdapter adapter = new TaskDispatcher(1).createCodec(config((String) c[1]));
            // Flag 0 must go with a QueueingBufferEnqueuer and flag 4 with any other enqueuer.
            assertEquals(c[2].equals(0), adapter.enqueuer instanceof QueueingBufferEnqueuer);
            verify(codec).configure(format, null, null, (Integer) c[2]);
            adapter.release();
            // One mock serves every case, and the first two cases both expect configure with flag
            // 0, so without clearing, the second verify would count two matching calls.
            clearInvocations(codec);
         }
         // When start throws, createCodec must release the codec it created and let the same
         // exception escape.
         doThrow(new IllegalStateException()).when(codec).start();
         try {
            new TaskDispatcher(1).createCodec(config("video/avc"));
            fail();
         } catch (IllegalStateException expected) {
            verify(codec).release();
         }
         // Failure to create the codec by name propagates as the same IOException.
         codecs.when(() -> MediaCodec.createByCodecName("c2.avc")).thenThrow(new IOException());
         assertThrows(IOException.class, () -> new TaskDispatcher(1).createCodec(config("video/avc")));
      }
   }

   @Test
   public void mapsPeriodsAndForwardsLoadEvents() {
      MediaEventListener listener = mock(MediaEventListener.class);
      SourceHolder holder = new SourceHolder();
      holder.firstWindowIndex = 5;
      holder.periodIds.add(new MediaPeriodId("p", 7));
      TaskDispatcher d = new TaskDispatcher(0, new SourceList(new Handler(Looper.getMainLooper()), listener), holder);
      LoadEventInfo info = new LoadEventInfo();
      MediaLoadData data = new MediaLoadData();
      IOException error = new IOException();
      // Window indexes are shifted by firstWindowIndex: 2 becomes 7, 0 becomes 5 and 3 becomes 8.
      d.onLoadStarted(2, new MediaPeriodId("p", 7), info, data);
      d.onLoadCompleted(2, null, info, data);
      // This cancel with ("p", 8) never reaches the listener, as the final
      // verifyNoMoreInteractions shows, while the ("x", 7) error does.
      d.onLoadCanceled(1, new MediaPeriodId("p", 8), info, data);
      d.onLoadError(0, new MediaPeriodId("x", 7), info, data, error, true);
      d.onResponseReceived(3, null, data);
      // Nothing is delivered synchronously; events go through the main-looper Handler given to
      // SourceList and arrive only after idle.
      verifyNoInteractions(listener);
      shadowOf(Looper.getMainLooper()).idle();
      ArgumentCaptor<MediaPeriodId> id = ArgumentCaptor.forClass(MediaPeriodId.class);
      verify(listener).onLoadStarted(eq(7), id.capture(), same(info), same(data));
      // The forwarded period uid becomes a Pair of the holder's uid and the original period name,
      // and the sequence number is kept.
      assertEquals(Pair.create(holder.uid, "p"), id.getValue().periodUid);
      assertEquals(7, id.getValue().sequenceNumber);
      verify(listener).onLoadCompleted(7, null, info, data);
      verify(listener).onLoadError(eq(5), id.capture(), same(info), same(data), same(error), eq(true));
      assertEquals(Pair.create(holder.uid, "x"), id.getValue().periodUid);
      verify(listener).onResponseReceived(8, null, data);
      verifyNoMoreInteractions(listener);
   }
}
