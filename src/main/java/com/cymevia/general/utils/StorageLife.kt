/*
 * Storage lives for SDK cookies; SdkCookieManager names each preferences file after one.
 */
package com.cymevia.general.utils

enum class StorageLife {
    SESSION
}
