package com.solsato.zhaopin.ui.map

/** A place picked on the AMap location screen; posted on EventBus when confirmed. */
class ChoosePositionItem {
    var title: String? = null
    var address: String? = null
    var lat: String = ""
    var lon: String = ""
    var adCode: String = ""
    var province: String = ""
    var city: String = ""
    var area: String = ""
}
