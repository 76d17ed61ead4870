/*
 * Fetches one level of the area hierarchy under a parent code from AreaApi and publishes the
 * resulting DistrictObj list.
 */
package com.solsato.zhaopin.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AreaApi
import com.solsato.zhaopin.base.api.AppModel
import com.solsato.zhaopin.base.framework.InfoResult
import com.solsato.zhaopin.vm.bean.DistrictObj

class MapVM : AppModel(){
    private val mapApi by lazy { createService(AreaApi::class.java) }
    private val districtTreeMutable = MutableLiveData<InfoResult<List<DistrictObj>>>()
    val districtTree: LiveData<InfoResult<List<DistrictObj>>> = districtTreeMutable

    /**
     * Every call shares districtTree, so a result carries no record of the level or parentCode
     * that produced it.
     */
    fun getAreaTree(level:Int,parentCode:String){
        request(districtTreeMutable){mapApi.getAreaTree(level, parentCode)}
    }
}
