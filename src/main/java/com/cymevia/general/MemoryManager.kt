package com.cymevia.general

import android.app.Activity

/**
 * Holds what the SDK keeps for an activity, let go when the activity is destroyed, and for the
 * session, let go when a new one starts.
 */
class MemoryManager {
    /**
     * Any other use of these collections must lock this manager too.
     */
    internal val activityObjects = HashMap<Activity, MutableList<Any>>()
    internal val sessionObjects = ArrayList<Any>()

    @Synchronized
    fun onActivityDestroyed(activity: Activity) {
        // Drops this manager's references to the activity and to its objects.
        activityObjects.remove(activity)
    }

    @Synchronized
    fun resetSession() {
        sessionObjects.clear()
    }
}
