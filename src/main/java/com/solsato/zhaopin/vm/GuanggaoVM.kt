/*
 * Sends four kinds of vendor-specific info requests through one lazily built PushCollectApi
 * service and exposes each reply as its own read-only LiveData. Each send method hands its private
 * mutable holder and its API call to the inherited request helper, so observers of one property
 * see only that request type. The methods share no state besides the service and may run in any
 * order.
 */
package com.solsato.zhaopin.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.PushCollectApi
import com.solsato.zhaopin.base.api.AppModel
import com.solsato.zhaopin.base.framework.InfoResult
import com.solsato.zhaopin.vm.bean.HuaweiInfoReq
import com.solsato.zhaopin.vm.bean.OppoInfoReq
import com.solsato.zhaopin.vm.bean.VivoInfoReq
import com.solsato.zhaopin.vm.bean.XiaomiReq

class GuanggaoVM :AppModel() {
    /**
     * The service is created on the first call to any send method, and that instance is reused by
     * all four.
     */
    private val guanggaoApi by lazy { createService(PushCollectApi::class.java) }

    /**
     * Each private mutable is paired with the public LiveData below it, so only this class can
     * post values while callers just observe.
     */
    private val huaweiInfoMutable = MutableLiveData<InfoResult<Any?>>()
    val huaweiInfo: LiveData<InfoResult<Any?>> = huaweiInfoMutable
    private val xiaomiInfoMutable = MutableLiveData<InfoResult<Any?>>()
    val xiaomiInfo: LiveData<InfoResult<Any?>> = xiaomiInfoMutable
    private val vivoInfoMutable = MutableLiveData<InfoResult<Any?>>()
    val vivoInfo: LiveData<InfoResult<Any?>> = vivoInfoMutable
    private val oppoInfoMutable = MutableLiveData<InfoResult<Any?>>()
    val oppoInfo: LiveData<InfoResult<Any?>> = oppoInfoMutable

    fun sendXiaomiInfo(xiaomiReq: XiaomiReq) {
        request(xiaomiInfoMutable) {
            guanggaoApi.sendXiaomiInfo(xiaomiReq)
        }
    }

    fun sendHuaweiInfo(huaweiInfoReq: HuaweiInfoReq) {
        request(huaweiInfoMutable) {
            guanggaoApi.sendHuaweiInfo(huaweiInfoReq)
        }
    }

    fun sendVivoInfo(vivoInfoReq: VivoInfoReq) {
        request(vivoInfoMutable) {
            guanggaoApi.sendVivoInfo(vivoInfoReq)
        }
    }

    fun sendOppoInfo(oppoInfoReq: OppoInfoReq) {
        request(oppoInfoMutable) {
            guanggaoApi.sendOppoInfo(oppoInfoReq)
        }
    }
}
