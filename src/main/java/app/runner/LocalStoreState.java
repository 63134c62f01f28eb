package app.runner;

import android.util.SparseArray;

import java.util.HashMap;

/** The local store's targets in memory: their data, their document keys, and each one's canonical key by id. */
public final class LocalStoreState {
    /**
     * Both maps are keyed by target id; the SparseArray keeps its int keys unboxed, the HashMap
     * boxes them.
     */
    public final SparseArray<TargetData> targetDataMap = new SparseArray<>();
    public final TargetReferences targetReferences = new TargetReferences();
    public final HashMap<Integer, String> targetKeys = new HashMap<>();
    public final TargetRegistry targetRegistry;

    public LocalStoreState(TargetRegistry targetRegistry) {
        this.targetRegistry = targetRegistry;
    }
}
