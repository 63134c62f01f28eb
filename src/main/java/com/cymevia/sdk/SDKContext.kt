/*
 * Tracks SDK initialization through a three-state machine and reports the outcome to every
 * registered listener. initialize stores the APIManager and adds the listener. It then returns at
 * once if a run is already in progress, answers success if initialization already finished, or
 * else moves to initializing. From there it validates parameters, resets session data, hooks
 * activity destruction into MemoryManager and asks the server through apiManager.initSDK. Failures
 * go to ValidateSDKCallback.onFailure, which receives this SDKContext. Only an exception thrown
 * directly by initSDK is handled here, by resetting state and notifying each listener.
 */
package com.cymevia.sdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import com.cymevia.general.MemoryManager
import com.cymevia.general.utils.KPLogger
import com.cymevia.general.utils.SdkCookieManager
import com.cymevia.general.utils.StorageLife
import com.cymevia.general.utils.Utils
import com.cymevia.sdk.server.APIManager
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.concurrent.CopyOnWriteArraySet

class SDKContext(private val memoryManager: MemoryManager) {
    /**
     * Replaced on every initialize call, even when initialization is already running or done;
     * reading it before the first call throws UninitializedPropertyAccessException.
     */
    lateinit var apiManager: APIManager

    val TAG = SDKContext::class.java.simpleName

    /**
     * Each constant bundles a display label with three base endpoints.
     */
    enum class SDKType(var label: String, var envUrl: String, var waterfallUrl: String, var analyticsUrl: String) {
        kidoz("Brightline", "https://sdk-api.brightline.example", "https://v.brightline.example/api/waterfall", "https://a.brightline.example/api/vast/"),
        prado("Meadowlane", "https://sdk-api.meadowlane.example", "https://v.meadowlane.example/api/waterfall", "https://a.meadowlane.example/api/vast/");

        companion object {
            /**
             * valueOf needs the exact, case-sensitive constant name: "prado" gives prado, while
             * "Prado" or any unknown key falls back to kidoz.
             */
            fun fromString(key: String) : SDKType {
                return try {
                    SDKType.valueOf(key)
                } catch (ex : Exception) {
                    kidoz
                }
            }
            /**
             * Builds a new list of labels in declaration order on each call.
             */
            fun getSdkLabels() : java.util.ArrayList<String> {
                val list: ArrayList<String> = ArrayList()
                for (sdkType in SDKType.values()) {
                    list.add(sdkType.label)
                }
                return list
            }
        }
    }

    enum class SDKState {
        initialized,
        initializing,
        notInitialized
    }

    /**
     * Only initialize moves this out of notInitialized; failure paths put it back so a later
     * initialize can retry.
     */
    internal var state = SDKState.notInitialized
    /**
     * Every listener passed to initialize is kept, even one answered at once because
     * initialization had already finished; a set ignores adding the same listener twice.
     */
    internal val listeners : CopyOnWriteArraySet<SDKInitializationListener> = CopyOnWriteArraySet()

    internal fun initCookieManager() {
        // Initialize the CookieHandler with a CookieManager that accepts all cookies.
        val cookieManager = CookieManager()
        // ACCEPT_ALL stores cookies from any host, and setDefault installs the manager
        // process-wide for java.net connections.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL)
        CookieHandler.setDefault(cookieManager)
    }

    private fun notifyUserUsingDemoPublisherID(context : Context, publisher_id : String) {
        KPLogger.d(TAG, "notifyUserUsingDemoPublisherID")

        // Exact string comparison, so a padded form such as "05" does not match the first id.
        if(publisher_id == "5" || publisher_id == "8" || publisher_id == "7" || publisher_id == "14428") {

            // show notice
            if (context is Activity) {
                // Toasts must be created on the UI thread; a context that is not an Activity only
                // gets a log line.
                context.runOnUiThread {
                    Toast.makeText(context, "Notice ! You are using Demo PUBLISHER ID ! " + context.packageName, Toast.LENGTH_LONG).show()
                }
            } else {
                KPLogger.e("Notice ! You are using Demo PUBLISHER ID ! , Package Name :"+context.packageName)
            }
        }
    }

    /**
     * Each call adds another callback, and a retry after a failed initialize registers again.
     */
    private fun registerActivityLifecycleCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                memoryManager.onActivityDestroyed(activity)
            }
        })
    }

    /**
     * Checks run in this order and throw at the first failure: context, token present and at most
     * 48 characters, publisher id present, publisher id parses as Long. "123" passes, but "12a"
     * and "99999999999999999999", which overflows Long, are rejected.
     */
    private fun validateParameters(context: Context?, publisher_id: String?, token : String?) {
        KPLogger.d(TAG, "validateParameters")

        if (context==null) {
            throw RuntimeException("Context can't be null!")
        }

        if (token == null || token.length > 48) {
            throw RuntimeException("Invalid Security Token! Please recheck you security token..")
        }
        if (publisher_id == null) {
            throw RuntimeException("Invalid publisher id! Please check you publisher id..")
        }
        try {
            publisher_id.toLong()
        } catch (ex: NumberFormatException) {
            throw RuntimeException("Invalid publisher id! Please check you publisher id..")
        }
    }

    private fun validateSDK(context: Context) {
        KPLogger.d(TAG, "validateSDK")
        try {
            // The result arrives through ValidateSDKCallback; this catch only covers exceptions
            // thrown synchronously by initSDK.
            apiManager.initSDK(ValidateSDKCallback(context, this))
        } catch (exception: Exception) {
            KPLogger.e(TAG, "Error when trying to validateSDK: " + exception)
            state = SDKState.notInitialized
            for (listener in listeners) {
                listener.onInitError("SDK init failed: Validation exception.")
            }
        }
    }

    /**
     * Locks this instance, so concurrent callers run one at a time; a caller that gets the lock
     * while state is still initializing only joins the listener set.
     */
    @Synchronized
    fun initialize(context: Context, apiManager: APIManager, listener: SDKInitializationListener) {
        this.apiManager = apiManager

        listeners.add(listener)
        when (state) {
            SDKState.initializing -> {
                return
            }
            SDKState.notInitialized -> {
                state = SDKState.initializing
            }
            SDKState.initialized -> {
                listener.onInitSuccess()
                return
            }
        }

        val publisher_id = apiManager.getPublisherId()

        // Validation runs after state became initializing; if it throws, state goes back to
        // notInitialized and the listeners hear of it before the caller does.
        try {
            validateParameters(context, publisher_id, apiManager.getToken())
        } catch (exception: RuntimeException) {
            ValidateSDKCallback(context, this).onFailure(exception.message.toString())
            throw exception
        }

        notifyUserUsingDemoPublisherID(context, publisher_id)

        try {

            Utils.preInitiate(context)

            // Clear old session data
            SdkCookieManager.resetStorage(context, null, StorageLife.SESSION)
            memoryManager.resetSession()

            // Register activity lifecycle of Application
            registerActivityLifecycleCallbacks(context.applicationContext as Application)

            // SDK initialization
            validateSDK(context)

        } catch (exception: Exception) {
            // Errors here, such as a failed cast of applicationContext to Application, reach the
            // callback but are not rethrown, unlike validation errors.
            KPLogger.e(TAG, "Error when trying to init SDK: " + exception.message)
            ValidateSDKCallback(context, this).onFailure(exception.message.toString())
        }
    }

    /**
     * Reads state under the same lock initialize holds.
     */
    @Synchronized
    fun isInitialized(): Boolean {
        return SDKState.initialized == state
    }
}
