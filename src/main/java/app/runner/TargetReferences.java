package app.runner;

import android.util.SparseArray;

import java.util.Collections;
import java.util.List;

import model.DocumentKey;

/** The document keys each target references, by target id. */
public final class TargetReferences {
    public final SparseArray<List<DocumentKey>> keys = new SparseArray<>();

    /**
     * An unknown id gives an immutable empty list, so callers must not add to it.
     */
    public List<DocumentKey> keysForTarget(int targetId) {
        return keys.get(targetId, Collections.emptyList());
    }
}
