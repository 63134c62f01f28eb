/*
 * Runs a single real-time bid through a hidden HTML web view. load() loads the bidder page, the
 * view's ready event triggers requestBid, and a decoded response goes to the callback; the owner
 * then settles the bid with confirmWin or confirmLoss. bidState gates every step, and a call in
 * the wrong state is logged or reported instead of acting. Web view events arrive through the
 * listener set in init, and errors from the view, decoding or the timeout timer all go through
 * onError. onError reports the error, cancels the timer, destroys the view on the main thread and
 * marks the bid CLOSED.
 */
package com.cymevia.sdk.rtb

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.cymevia.general.database.ServerConfigStorage
import com.cymevia.general.utils.KPLogger
import com.cymevia.sdk.KPError
import com.cymevia.sdk.ads.AdType
import com.cymevia.sdk.ads.internal.html_view.HtmlViewWrapper
import com.cymevia.sdk.ads.internal.html_view.IOnHtmlWebViewInterface
import com.cymevia.sdk.server.APIManager
import java.util.Timer
import java.util.TimerTask

class KPBidManager(
    internal val adType: AdType,
    context: Context,
    apiManager: APIManager,
    private var callback: BidManagerListener
) {
    private val TAG = KPBidManager::class.java.simpleName

    enum class BidState {
        NOT_INITIALIZED,
        INITIALIZING,
        INITIALIZED,
        REQUESTING_BID,
        BID_LOADED,
        WON,
        LOST,
        CLOSED;

        /**
         * Phrased so it reads after the word "bid" in log and KPError messages.
         */
        fun errorMessage(): String {
            return when (this) {
                NOT_INITIALIZED -> {"is not initialized"}
                INITIALIZING -> {"is initializing"}
                INITIALIZED -> {"is initialized"}
                REQUESTING_BID -> {"is requesting bid"}
                BID_LOADED -> {"bid loaded"}
                WON -> {"is won"}
                LOST -> {"is lost"}
                CLOSED -> {"is closed"}
            }
        }
    }

    interface BidManagerListener {
        fun onBidResponse(bidResponse: KPBidResponse)
        fun onError(error: KPError)
        fun clearBidSession()
    }

    /**
     * load only acts from NOT_INITIALIZED and nothing returns the state there, so an instance bids
     * at most once.
     */
    private var bidState = BidState.NOT_INITIALIZED
    private val webViewWrapper = HtmlViewWrapper(context, apiManager, false)
    private var timeOutTimer: Timer? = null
    internal var contextId: Int = context.hashCode()

    init {
        webViewWrapper.setHtmlWebViewListener(object : IOnHtmlWebViewInterface {

            override fun onBidRequestError(error: KPError) {
                onError(error)
            }

            override fun onViewReady() {
                KPLogger.d(TAG, "initialized")
                // The guard keeps a late ready event after a timeout or close from reviving the
                // bid; onWebViewInitialized then sees CLOSED and reports 10415 "is closed".
                if (bidState == BidState.INITIALIZING) bidState = BidState.INITIALIZED
                onWebViewInitialized()
            }

            override fun onErrorReceived(message: String) {
                onError(KPError(10400, message))
            }

            override fun onFinishBidSession() {

                clearWebSession()

                // Only a lost bid becomes CLOSED here; after a win the state stays WON.
                if (bidState == BidState.LOST)
                    bidState = BidState.CLOSED
            }

            override fun onBidResponse(bidResponseStr: String) {
                // decode yields null on a malformed string, which closes the bid and reports
                // 10400.
                val bidResponse = KPBidResponse.decode(bidResponseStr)
                if (bidResponse != null) {
                    bidState = BidState.BID_LOADED
                    callback.onBidResponse(bidResponse)
                } else {
                    bidState = BidState.CLOSED
                    onError(KPError(10400, "Failed to decode bid response"))
                }
            }
        })
    }

    /**
     * True for every state after load starts, CLOSED included.
     */
    val isInitialized get(): Boolean {
        return bidState != BidState.NOT_INITIALIZED
    }

    val isClosed get(): Boolean {
        return bidState == BidState.CLOSED
    }

    val isLoaded : Boolean
        get() {
            return bidState == BidState.BID_LOADED
        }

    val isWon : Boolean
        get() {
            return bidState == BidState.WON
        }

    val isLost : Boolean
        get() {
            return bidState == BidState.LOST
        }

    /**
     * Only a loaded bid is reported as lost to the web view; a won bid is closed without notifying
     * the view.
     */
    fun confirmLoss(winningPrice: Double, lostReason: Int) {
        when (bidState) {
            BidState.BID_LOADED -> {
                bidState = BidState.LOST
                webViewWrapper.confirmLoss(winningPrice, lostReason)
                callback.clearBidSession()
                KPLogger.d(TAG, "Confirm loss")
            }
            BidState.WON -> {
                KPLogger.e(TAG, "Confirm loss on a won Bid")
                clearBidSessionAndClose()
            }
            else -> {
                KPLogger.d(TAG, bidState.errorMessage())
            }
        }
    }

    /**
     * Only a loaded bid can win; any other state is logged and left unchanged.
     */
    fun confirmWin(nextHighestPrice: Double) {
        KPLogger.d(TAG, "confirmWin $nextHighestPrice bidState $bidState")
        if (bidState == BidState.BID_LOADED) {
            bidState = BidState.WON
            webViewWrapper.confirmWin(nextHighestPrice)
            callback.clearBidSession()
            KPLogger.d(TAG, "Confirm win")
        } else {
            KPLogger.d(TAG, bidState.errorMessage())
        }
    }

    /**
     * Reports first, then cancels the timer and schedules view destruction, then clears the
     * session and sets CLOSED.
     */
    fun onError(error: KPError) {
        callback.onError(error)
        clearWebSession()
        clearBidSessionAndClose()
    }

    private fun clearBidSessionAndClose() {
        callback.clearBidSession()
        close()
    }

    private fun clearWebSession() {
        timeOutTimer?.cancel()
        // onError can run on the Timer thread, and WebView calls must happen on the main thread,
        // so destruction is posted there.
        Handler(Looper.getMainLooper()).post {
            webViewWrapper.destroy()
        }
    }

    private fun onWebViewInitialized() {
        KPLogger.d(TAG, "request bid")
        stopTimeOut()

        if (bidState == BidState.INITIALIZED) {
            bidState = BidState.REQUESTING_BID
            webViewWrapper.requestBid(adType)
        } else {
            onError(KPError(10415, bidState.errorMessage()))
        }
    }

    private fun stopTimeOut() {
        timeOutTimer?.cancel()
        timeOutTimer = null
    }

    /**
     * Delay is in milliseconds: the default 10 gives 10000 ms. When it fires, it errors if
     * bidState is not the target state at that moment.
     */
    private fun transitionBidState(from: BidState, to: BidState, timeoutSeconds: Long = 10L) {
        stopTimeOut()
        timeOutTimer = Timer()
        timeOutTimer!!.schedule(object : TimerTask() {
            override fun run() {
                if (bidState != to) {
                    onError(KPError(10400, "TimeOut"))
                }
            }
        }, timeoutSeconds * 1000)
    }

    /**
     * Only flips the state; it neither cancels the timer nor destroys the web view.
     */
    fun close() {
        bidState = BidState.CLOSED
    }

    fun load() {
        KPLogger.d(TAG, "Start biding for $adType")
        when (bidState) {
            BidState.NOT_INITIALIZED -> {
                // Without a ready web view, the bid fails at once and closes.
                if (webViewWrapper.webViewInitialized) {
                    bidState = BidState.INITIALIZING
                    transitionBidState(bidState, BidState.INITIALIZED)
                    // The bidder page link comes from stored server configuration.
                    val html = ServerConfigStorage.getInstance().loadAppProperties().getRtbBidderHtmlLink()
                    webViewWrapper.loadHtml(html)
                } else {
                    callback.onError(KPError(KPError.Type.loadFailedWebViewInit))
                    clearBidSessionAndClose()
                }
            }
            // Both non-idle branches report error 100 with the state text and leave the state
            // unchanged.
            BidState.INITIALIZING,
            BidState.INITIALIZED,
            BidState.REQUESTING_BID -> {
                KPLogger.d(TAG, bidState.errorMessage())
                callback.onError(KPError(100, bidState.errorMessage()))
            }
            BidState.LOST,
            BidState.BID_LOADED,
            BidState.WON,
            BidState.CLOSED -> {
                KPLogger.d(TAG, bidState.errorMessage())
                callback.onError(KPError(100, bidState.errorMessage()))
            }
        }
    }
}
