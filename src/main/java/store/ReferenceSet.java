package store;

import java.util.HashMap;

import model.DocumentKey;

/**
 * How many references each document key holds, and the sequence numbers handed out for changes;
 * registry is the owner of the set.
 */
public final class ReferenceSet {
    public final HashMap<DocumentKey, Integer> counts = new HashMap<>();
    public Object registry;
    private long lastId;

    /**
     * Not synchronized, unlike nextId; an unknown key is ignored.
     */
    public void removeReference(DocumentKey key) {
        Integer count = counts.get(key);
        if (count == null) {
            return;
        }
        // A count of 2 becomes 1, and a count of 1 removes the key, so no zero is stored.
        if (count > 1) {
            counts.put(key, count - 1);
        } else {
            counts.remove(key);
        }
    }

    public synchronized long nextId() {
        // The first id is 1, and ids only rise.
        return ++lastId;
    }
}
