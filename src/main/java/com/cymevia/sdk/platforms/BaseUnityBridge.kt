package com.cymevia.sdk.platforms

/**
 * Base of the bridges that hand the SDK's events to a Unity game.
 */
abstract class BaseUnityBridge {
    abstract fun onEvent(code: Int)

    companion object {
        // JvmStatic makes sendEvent a plain static method for Java callers.
        @JvmStatic
        fun sendEvent(bridge: BaseUnityBridge, code: Int) {
            bridge.onEvent(code)
        }
    }
}
