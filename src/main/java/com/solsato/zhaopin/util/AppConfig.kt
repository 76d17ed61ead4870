package com.solsato.zhaopin.util

/**
 * App settings. baseUrl is the backend address (this machine's server by default; the system
 * property app.baseUrl overrides it, and tests set it).
 */
object AppConfig {
    var baseUrl: String = System.getProperty("app.baseUrl") ?: "http://127.0.0.1:8080/"

    val AGREEMENT_VIP: String
        get() = baseUrl + "pages/vip_agreement.html"

    /** AMap key; none here, so the map SDK runs without one. */
    val amapKey: String? = null
}
