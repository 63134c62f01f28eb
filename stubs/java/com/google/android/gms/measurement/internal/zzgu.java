// Stand-in for the analytics SDK's log: each level logs what it is given under the tag "FA".
package com.google.android.gms.measurement.internal;

import android.util.Log;

import java.util.Arrays;

public class zzgu {
    public final Level f = new Level(Log.ERROR);
    public final Level i = new Level(Log.WARN);
    public final Level m = new Level(Log.DEBUG);
    public final Level n = new Level(Log.VERBOSE);

    public static class Level {
        final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public void a(String message) {
            Log.println(priority, "FA", message);
        }

        public void b(Object value, String message) {
            Log.println(priority, "FA", message + ": " + value);
        }

        public void c(String message, Object first, Object second) {
            Log.println(priority, "FA", message + ": " + first + ", " + second);
        }

        public void d(String message, Object... values) {
            Log.println(priority, "FA", message + ": " + Arrays.toString(values));
        }
    }
}
