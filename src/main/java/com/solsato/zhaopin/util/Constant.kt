package com.solsato.zhaopin.util

/** Web pages served next to the backend. */
object Constant {
    fun getPublishRuleUrl() = AppConfig.baseUrl + "pages/publish_rules.html"

    fun activityRulesUrl() = AppConfig.baseUrl + "pages/activity_rules.html"
}
