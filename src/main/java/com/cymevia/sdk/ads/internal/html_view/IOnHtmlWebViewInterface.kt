/*
 * What HtmlViewWrapper hands on, on the main looper, from its WebView page.
 */
package com.cymevia.sdk.ads.internal.html_view

import com.cymevia.sdk.KPError

interface IOnHtmlWebViewInterface {
    fun onBidRequestError(error: KPError)
    fun onViewReady()
    fun onErrorReceived(message: String)
    fun onFinishBidSession()
    fun onBidResponse(bidResponseStr: String)
}
