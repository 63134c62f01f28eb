package com.cymevia.sdk.server

import android.os.Handler
import android.os.Looper
import com.cymevia.sdk.ValidateSDKCallback
import kotlin.concurrent.thread

/**
 * Talks to the SDK's server for one publisher: the request runs off the main thread and its answer
 * comes back on the main looper.
 */
class APIManager(private val publisherId: String, private val token: String?) {
    fun getPublisherId(): String = publisherId

    fun getToken(): String? = token

    fun initSDK(callback: ValidateSDKCallback) {
        // The worker thread posts here, so the callback always runs on the main thread.
        val handler = Handler(Looper.getMainLooper())
        // Each call starts a new thread.
        thread {
            try {
                val body = SdkServer.initSdk(publisherId, token)
                handler.post { callback.onSuccess(body) }
            } catch (e: Exception) {
                // A null exception message arrives as the text "null".
                handler.post { callback.onFailure(e.message.toString()) }
            }
        }
    }
}
