package com.cymevia.general.database

import org.json.JSONObject

/**
 * Keeps the app properties that the SDK's server sent when the SDK was validated.
 */
class ServerConfigStorage private constructor() {
    @Volatile
    private var appProperties = AppProperties(JSONObject())

    fun saveAppProperties(properties: AppProperties) {
        appProperties = properties
    }

    fun loadAppProperties(): AppProperties = appProperties

    companion object {
        private val instance = ServerConfigStorage()

        fun getInstance(): ServerConfigStorage = instance
    }
}

class AppProperties(private val json: JSONObject) {
    /**
     * optString gives an empty string when the key is absent.
     */
    fun getRtbBidderHtmlLink(): String = json.optString("rtb_bidder_html_link")
}
