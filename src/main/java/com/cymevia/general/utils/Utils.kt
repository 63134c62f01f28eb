package com.cymevia.general.utils

import android.content.Context

object Utils {
    /** The application's context, kept before anything else of the SDK starts. */
    lateinit var appContext: Context

    fun preInitiate(context: Context) {
        // Keeps the application context, not the one passed in. Reading it before this call
        // throws.
        appContext = context.applicationContext
    }
}
