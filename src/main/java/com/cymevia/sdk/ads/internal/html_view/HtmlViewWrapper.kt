/*
 * Runs one bidding round over a WebView page. requestBid sends the ad type, publisher id and token
 * to the page's requestBid function; confirmWin and confirmLoss report the outcome; and the page
 * answers through PageBridge. Creating the WebView can fail, so webViewInitialized tells callers
 * whether a page exists, and every page-facing method skips a null view. After destroy, those
 * methods do nothing.
 */
package com.cymevia.sdk.ads.internal.html_view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.cymevia.sdk.KPError
import com.cymevia.sdk.ads.AdType
import com.cymevia.sdk.server.APIManager
import org.json.JSONObject

/**
 * A WebView that runs the SDK's page: calls into the page go through JavaScript, and the page's
 * calls come back through the "KPBridge" interface, handed to the listener on the main looper.
 */
class HtmlViewWrapper(context: Context, private val apiManager: APIManager, visible: Boolean) {
    private val handler = Handler(Looper.getMainLooper())
    private var listener: IOnHtmlWebViewInterface? = null
    private var webView: WebView? = null
    var webViewInitialized = false
        private set

    init {
        // Any exception while building the view leaves webView null and the flag false.
        try {
            val view = WebView(context)
            view.settings.javaScriptEnabled = true
            view.visibility = if (visible) View.VISIBLE else View.GONE
            // Exposes PageBridge's @JavascriptInterface methods to the page's scripts as KPBridge.
            view.addJavascriptInterface(PageBridge(), "KPBridge")
            webView = view
            webViewInitialized = true
        } catch (e: Exception) {
            // No WebView here: webViewInitialized stays false.
        }
    }

    fun setHtmlWebViewListener(listener: IOnHtmlWebViewInterface) {
        this.listener = listener
    }

    fun loadHtml(link: String) {
        webView?.loadUrl(link)
    }

    fun requestBid(adType: AdType) {
        // JSONObject.toString yields a JavaScript object literal, so the call reads
        // requestBid({"adType":"Interstitial",...}). A null token leaves its key out, since
        // JSONObject.put removes a key given null.
        val request = JSONObject().put("adType", adType.name)
            .put("publisherId", apiManager.getPublisherId()).put("token", apiManager.getToken())
        webView?.evaluateJavascript("requestBid($request)", null)
    }

    fun confirmWin(nextHighestPrice: Double) {
        // The Double goes in through Kotlin's toString, so 1.5 arrives as confirmWin(1.5).
        webView?.evaluateJavascript("confirmWin($nextHighestPrice)", null)
    }

    fun confirmLoss(winningPrice: Double, lostReason: Int) {
        webView?.evaluateJavascript("confirmLoss($winningPrice,$lostReason)", null)
    }

    fun destroy() {
        // Clearing the reference after destroy makes later calls on this wrapper no-ops instead of
        // reaching a destroyed view.
        webView?.destroy()
        webView = null
    }

    /** The page's calls, made on the WebView's bridge thread. */
    inner class PageBridge {
        @JavascriptInterface
        fun onViewReady() {
            // Bridge methods run off the main thread, so each one hops through handler. The
            // listener is read when the post runs, so a null listener at that point drops the
            // event.
            handler.post { listener?.onViewReady() }
        }

        @JavascriptInterface
        fun onBidResponse(bidResponse: String) {
            handler.post { listener?.onBidResponse(bidResponse) }
        }

        @JavascriptInterface
        fun onBidRequestError(code: Int) {
            // Unlike the others, this one turns the page's code into a KPError through
            // reportBidRequestError.
            handler.post { reportBidRequestError(this@HtmlViewWrapper, code) }
        }

        @JavascriptInterface
        fun onErrorReceived(message: String) {
            handler.post { listener?.onErrorReceived(message) }
        }

        @JavascriptInterface
        fun onFinishBidSession() {
            handler.post { listener?.onFinishBidSession() }
        }
    }

    companion object {
        /**
         * Reads the wrapper's private listener; a null listener drops the error.
         */
        @JvmStatic
        fun reportBidRequestError(wrapper: HtmlViewWrapper, code: Int) {
            wrapper.listener?.onBidRequestError(KPError(code, "Bid request failed"))
        }
    }
}
