/*
 * The ad formats for which the SDK asks bids; requestBid sends the entry's name.
 */
package com.cymevia.sdk.ads

enum class AdType {
    Interstitial
}
