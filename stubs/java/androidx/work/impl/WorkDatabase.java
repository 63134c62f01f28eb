// Stand-in for androidx.work's Room database: its preference table in memory, with transactions.
package androidx.work.impl;

import java.util.HashMap;
import java.util.Map;

import workmodel.PreferenceEntry;

public class WorkDatabase {
    final Map<String, Long> preferences = new HashMap<>();
    private final PreferenceDao dao = new PreferenceDao();
    private Map<String, Long> before;
    private boolean successful;

    /** Begins a transaction. */
    public void c() {
        // A nested begin overwrites the outer snapshot here; Room nests transactions.
        before = new HashMap<>(preferences);
        successful = false;
    }

    /** Marks the transaction successful. */
    public void h() {
        successful = true;
    }

    /** Ends the transaction, rolling it back unless it was marked successful. */
    public void f() {
        if (!successful) {
            preferences.clear();
            preferences.putAll(before);
        }
        before = null;
    }

    public PreferenceDao j() {
        return dao;
    }

    public class PreferenceDao {
        public Long m(String key) {
            return preferences.get(key);
        }

        public void p(PreferenceEntry entry) {
            preferences.put(entry.key, entry.value);
        }
    }
}
