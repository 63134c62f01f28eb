package com.cymevia.general.utils

import android.content.Context

/**
 * The SDK's own cookies, kept in one preferences file per storage life.
 */
object SdkCookieManager {
    /** Drops the cookie under key, or every cookie of that life when key is null. */
    fun resetStorage(context: Context, key: String?, life: StorageLife) {
        // One file per life, e.g. SESSION gives "sdk_cookies_SESSION".
        val editor = context.getSharedPreferences("sdk_cookies_" + life.name, Context.MODE_PRIVATE).edit()
        if (key == null) editor.clear() else editor.remove(key)
        // apply changes memory at once and writes the file in the background.
        editor.apply()
    }
}
