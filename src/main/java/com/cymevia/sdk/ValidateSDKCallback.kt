package com.cymevia.sdk

import android.content.Context
import com.cymevia.general.database.AppProperties
import com.cymevia.general.database.ServerConfigStorage
import org.json.JSONObject

/**
 * Receives the server's answer to SDK validation: keeps the app properties, moves the context to
 * initialized and tells its listeners; a failure moves it back to notInitialized.
 */
class ValidateSDKCallback(context: Context, private val sdkContext: SDKContext) {
    fun onSuccess(body: String) {
        // A body that is not JSON throws here, before the state or any listener changes.
        ServerConfigStorage.getInstance().saveAppProperties(AppProperties(JSONObject(body)))
        // Only the state change is locked. Listeners run outside the lock, so they can use
        // sdkContext without holding it.
        synchronized(sdkContext) {
            sdkContext.state = SDKContext.SDKState.initialized
        }
        for (listener in sdkContext.listeners) {
            listener.onInitSuccess()
        }
    }

    fun onFailure(message: String) {
        // Back to notInitialized, so initialization can run again.
        synchronized(sdkContext) {
            sdkContext.state = SDKContext.SDKState.notInitialized
        }
        for (listener in sdkContext.listeners) {
            listener.onInitError("SDK init failed: $message")
        }
    }
}
