package actions;

import android.view.ActionMode;

/** The app's own action mode; FrameworkMode hands it to framework callbacks. */
public abstract class SupportMode extends ActionMode {
}
