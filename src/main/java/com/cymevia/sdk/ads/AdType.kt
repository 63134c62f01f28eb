package com.cymevia.sdk.ads

enum class AdType {
    Banner,
    Interstitial,
    Rewarded
}
