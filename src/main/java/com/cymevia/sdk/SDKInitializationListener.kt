/*
 * Told whether SDK initialization succeeded, or that it failed, with an error text.
 */
package com.cymevia.sdk

interface SDKInitializationListener {
    fun onInitSuccess()
    fun onInitError(error: String)
}
