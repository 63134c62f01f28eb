package com.cymevia.sdk.rtb

import org.json.JSONException
import org.json.JSONObject

/** A bid from the bidder page: its price and the ad's markup. */
class KPBidResponse(val price: Double, val adm: String) {
    companion object {
        /** The bid in the page's JSON, or null when the text is not one. */
        fun decode(text: String): KPBidResponse? {
            return try {
                val json = JSONObject(text)
                // A missing price or adm, or a price that is not a number, also gives null.
                KPBidResponse(json.getDouble("price"), json.getString("adm"))
            } catch (e: JSONException) {
                null
            }
        }
    }
}
