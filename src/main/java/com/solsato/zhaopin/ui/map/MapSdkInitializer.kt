/*
 * Configures AMap's map, location and search SDKs in one call. Each SDK gets privacy-shown and
 * privacy-agreed flags on the application context, then the configured API key when one is
 * present.
 */
package com.solsato.zhaopin.ui.map

import android.content.Context
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.MapsInitializer
import com.amap.api.services.core.ServiceSettings
import com.solsato.zhaopin.util.AppConfig

/**
 * 高德 SDK 初始化工具
 * 统一设置隐私合规和 API Key
 */
object MapSdkInitializer {

    @Volatile
    private var initialized = false

    @JvmStatic
    fun initSdk(context: Context) {
        // The application context is used so that an activity passed in as context is not what the
        // SDKs hold on to.
        val appContext = context.applicationContext
        val apiKey = AppConfig.amapKey

        // 隐私合规
        MapsInitializer.updatePrivacyShow(appContext, true, true)
        MapsInitializer.updatePrivacyAgree(appContext, true)
        AMapLocationClient.updatePrivacyShow(appContext, true, true)
        AMapLocationClient.updatePrivacyAgree(appContext, true)
        ServiceSettings.updatePrivacyShow(appContext, true, true)
        ServiceSettings.updatePrivacyAgree(appContext, true)

        // API Key 非空时才设置
        if (!apiKey.isNullOrEmpty()) {
            MapsInitializer.setApiKey(apiKey)
            AMapLocationClient.setApiKey(apiKey)
            ServiceSettings.getInstance().setApiKey(apiKey)
        }

        initialized = true
    }
}
