package app.runner;

import android.util.SparseArray;

/** The persisted target data, by target id. */
public final class TargetStore {
    public final SparseArray<TargetData> targets = new SparseArray<>();

    public void removeTargetData(TargetData targetData) {
        // Removes by id only; an id that is not stored changes nothing.
        targets.remove(targetData.targetId);
    }
}
