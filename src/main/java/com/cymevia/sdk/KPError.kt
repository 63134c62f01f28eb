/*
 * An SDK error's code and message, given directly or taken from a Type entry.
 */
package com.cymevia.sdk

class KPError(val code: Int, val message: String) {
    constructor(type: Type) : this(type.code, type.message)

    enum class Type(val code: Int, val message: String) {
        loadFailedWebViewInit(10410, "Load failed: the web view could not be created")
    }
}
