/*
 * Tests two UI roles of TaskDispatcher: wrapping an action-mode callback for AppDelegate, and
 * registering a fragment lifecycle listener with a FragmentActivity. The first test stages an
 * AppDelegate with a live action mode, bar view, popup and pending show runnable. It checks that
 * prepare calls pass stable wrapped arguments and that destroy clears that state and unregisters
 * the back callback. The second checks that subscribing twice registers once, that removal only
 * works through the subscribing dispatcher, and that a plain Activity is accepted.
 */
package crashlytics;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ActionMode;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.fragment.app.A_2;
import androidx.fragment.app.FragmentActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import actions.SupportMode;
import compat.AppDelegate;
import menus.MenuModel;
import modes.CallbackWrapper;
import uiaccess.FragmentListener;

@RunWith(RobolectricTestRunner.class)
public class DispatcherUiTest {
   @Test
   public void preparesAndDestroysActionModes() {
      Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
      FrameLayout subDecor = new FrameLayout(activity);
      activity.setContentView(subDecor);
      View bar = new View(activity);
      subDecor.addView(bar);
      // The window is mocked only to expose the real decor view and a mock back dispatcher, so
      // back-callback registration can be captured.
      Window window = mock(Window.class);
      OnBackInvokedDispatcher back = mock(OnBackInvokedDispatcher.class);
      when(window.getDecorView()).thenReturn(activity.getWindow().getDecorView());
      when(window.getOnBackInvokedDispatcher()).thenReturn(back);
      AppDelegate delegate = new AppDelegate(window, subDecor);
      SupportMode mode = mock(SupportMode.class);
      delegate.actionMode = mode;
      delegate.actionModeView = bar;
      delegate.actionModePopup = mock(PopupWindow.class);
      // The show runnable fails the test if it runs; it is posted with a 100 ms delay, so idling a
      // full second later proves destroy removed it.
      delegate.showActionModePopup = () -> fail();
      activity.getWindow().getDecorView().postDelayed(delegate.showActionModePopup, 100);
      // With an action mode set, refreshState registers a back callback at priority 0; it is
      // captured to check that the same one is unregistered later.
      delegate.refreshState();
      ArgumentCaptor<OnBackInvokedCallback> backCallback = ArgumentCaptor.forClass(OnBackInvokedCallback.class);
      verify(back).registerOnBackInvokedCallback(eq(0), backCallback.capture());

      ActionMode.Callback callback = mock(ActionMode.Callback.class);
      when(callback.onPrepareActionMode(any(), any())).thenReturn(true);
      TaskDispatcher d = new TaskDispatcher(0, delegate, new CallbackWrapper(activity, callback));
      MenuModel menu = mock(MenuModel.class);
      // onPrepareActionMode returns the wrapped callback's answer.
      assertTrue(d.onPrepareActionMode(mode, menu));
      d.onPrepareActionMode(mode, menu);
      ArgumentCaptor<ActionMode> modes = ArgumentCaptor.forClass(ActionMode.class);
      ArgumentCaptor<Menu> menus = ArgumentCaptor.forClass(Menu.class);
      verify(callback, times(2)).onPrepareActionMode(modes.capture(), menus.capture());
      // Both prepare calls hand the wrapped callback the same ActionMode and Menu objects, so
      // wrappers for one mode and menu are reused, not rebuilt.
      assertSame(modes.getAllValues().get(0), modes.getAllValues().get(1));
      assertSame(menus.getAllValues().get(0), menus.getAllValues().get(1));

      d.onDestroyActionMode(mode);
      // Destroy forwards the same wrapped mode, then clears actionMode and unregisters the
      // captured back callback.
      verify(callback).onDestroyActionMode(modes.getValue());
      assertNull(delegate.actionMode);
      verify(back).unregisterOnBackInvokedCallback(backCallback.getValue());
      // After a second of looper time all due work has run: the popup is dismissed, the bar is
      // GONE and fadeAnim is null, and the show runnable never fired.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      verify(delegate.actionModePopup).dismiss();
      assertEquals(View.GONE, bar.getVisibility());
      assertNull(delegate.fadeAnim);
   }

   @Test
   public void subscribesFragmentCallbackOnce() {
      FragmentActivity activity = new FragmentActivity();
      FragmentListener listener = new FragmentListener() {};
      TaskDispatcher d = new TaskDispatcher(0, null, listener);
      d.subscribe(activity);
      // The second subscribe with the same dispatcher must not add a second holder.
      d.subscribe(activity);
      List<A_2> holders = activity.getSupportFragmentManager().l.b_4;
      assertEquals(1, holders.size());
      // The registered callback is the dispatcher's secondary object.
      assertSame(d.secondary, holders.get(0).callback);
      // A separate dispatcher built from the same listener does not remove the registration.
      new TaskDispatcher(0, null, listener).unsubscribe(activity);
      assertEquals(1, holders.size());
      d.unsubscribe(activity);
      assertTrue(holders.isEmpty());
      // A plain Activity, not a FragmentActivity, passes through subscribe and unsubscribe without
      // throwing.
      Activity plain = new Activity();
      d.subscribe(plain);
      d.unsubscribe(plain);
   }
}
