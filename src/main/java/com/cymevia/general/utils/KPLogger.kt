/*
 * A thin wrapper over android.util.Log; the one-argument e logs under the fixed tag KPLogger.
 */
package com.cymevia.general.utils

import android.util.Log

object KPLogger {
    private const val TAG = "KPLogger"

    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun e(message: String) {
        Log.e(TAG, message)
    }

    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
