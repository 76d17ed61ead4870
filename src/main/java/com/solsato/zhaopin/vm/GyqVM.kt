/*
 * Posts a new record through PostedRecordApi and exposes the Boolean outcome as read-only
 * LiveData, using the inherited request helper.
 */
package com.solsato.zhaopin.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.PostedRecordApi
import com.solsato.zhaopin.base.api.AppModel
import com.solsato.zhaopin.base.framework.InfoResult
import com.solsato.zhaopin.vm.bean.GyqAddReq

class GyqVM :AppModel() {
    /**
     * The service is built on the first addGyqPost call.
     */
    private val gyqApi by lazy { createService(PostedRecordApi::class.java) }
    private val gyqInfoMutable = MutableLiveData<InfoResult<Boolean>>()
    val gyqInfo: LiveData<InfoResult<Boolean>> = gyqInfoMutable

    fun addGyqPost(gyqAddReq: GyqAddReq) {
        request(gyqInfoMutable){
            gyqApi.addPostedRecord(gyqAddReq)
        }
    }
}
