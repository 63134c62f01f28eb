package uiaccess;

/** Told of an activity's fragment changes through the callback registered for it. */
public interface FragmentListener {
}
