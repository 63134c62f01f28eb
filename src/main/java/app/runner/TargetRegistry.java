package app.runner;

import store.ReferenceSet;

/** The target store with the set of document references that belongs to it. */
public final class TargetRegistry {
    public final TargetStore targetStore;
    /**
     * Always linked back to this registry.
     */
    private final ReferenceSet references = new ReferenceSet();

    public TargetRegistry(TargetStore targetStore) {
        this.targetStore = targetStore;
        // targetStore is assigned first, so the set's registry already has its store.
        references.registry = this;
    }

    public ReferenceSet references() {
        return references;
    }
}
