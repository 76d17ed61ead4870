/*
 * Wraps the project endpoints of ProjectApi for the UI layer. Each public method passes one
 * private MutableLiveData and a block that calls gongdiApi to the inherited request helper.
 * Screens observe the matching read-only LiveData. No method returns a value, so callers read
 * outcomes only through these holders. Some holders are shared by two methods, so their observers
 * cannot tell from the holder alone which call produced a result.
 */
package com.solsato.zhaopin.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ProjectApi
import com.solsato.zhaopin.base.api.AppModel
import com.solsato.zhaopin.base.framework.InfoResult
import com.solsato.zhaopin.vm.bean.GongdiAddReq
import com.solsato.zhaopin.vm.bean.GongdiEditReq
import com.solsato.zhaopin.vm.bean.GongdiHomeTopBean
import com.solsato.zhaopin.vm.bean.GongdiListReq
import com.solsato.zhaopin.vm.bean.GongdiListResp
import com.solsato.zhaopin.vm.bean.PageListGongdiResp
import com.solsato.zhaopin.vm.bean.ProjectUserResp

class GongdiVM : AppModel() {
    /**
     * Built by the inherited createService on first access only, so constructing the view model
     * creates no service until some method runs.
     */
    private val gongdiApi by lazy { createService(ProjectApi::class.java) }

    private val emptyResult = MutableLiveData<InfoResult<*>>()
    private val emptyData: LiveData<InfoResult<*>> = emptyResult

    private val addGongdiResult = MutableLiveData<InfoResult<GongdiListResp>>()
    val addGongdiData: LiveData<InfoResult<GongdiListResp>> = addGongdiResult

    private val editGongdiResult = MutableLiveData<InfoResult<*>>()
    /**
     * Star-projected, like the delete, finish and restore holders, so observers cannot read a
     * typed payload from these results.
     */
    val editGongdiData: LiveData<InfoResult<*>> = editGongdiResult

    private val deleteGongdiResult = MutableLiveData<InfoResult<*>>()
    val deleteGongdiData: LiveData<InfoResult<*>> = deleteGongdiResult

    private val queryGongdiListResult = MutableLiveData<InfoResult<PageListGongdiResp>>()
    val queryGongdiListData: LiveData<InfoResult<PageListGongdiResp>> = queryGongdiListResult

    private val queryGongdiList2Result = MutableLiveData<InfoResult<PageListGongdiResp>>()
    /**
     * Same endpoint and result type as queryGongdiListData but a separate holder, so two lists can
     * load without feeding each other's observers.
     */
    val queryGongdiList2Data: LiveData<InfoResult<PageListGongdiResp>> = queryGongdiList2Result

    private val finishGongdiResult = MutableLiveData<InfoResult<*>>()
    val finishGongdiData: LiveData<InfoResult<*>> = finishGongdiResult

    private val restoreGongdiResult = MutableLiveData<InfoResult<*>>()
    val restoreGongdiData: LiveData<InfoResult<*>> = restoreGongdiResult

    private val gongdiDetailResult = MutableLiveData<InfoResult<GongdiListResp>>()
    /**
     * Filled by both getDefaultGongdi and getGongdiBasicInfo.
     */
    val gongdiDetailData: LiveData<InfoResult<GongdiListResp>> = gongdiDetailResult

    private val projectOwnerResult = MutableLiveData<InfoResult<ProjectUserResp>>()
    /**
     * Declared without a LiveData type, so this property is the MutableLiveData itself and outside
     * code sees it as mutable; homeStaticsData below is the same.
     */
    val projectOwnerData = projectOwnerResult

    private val homeStaticsResult = MutableLiveData<InfoResult<GongdiHomeTopBean>>()
    val homeStaticsData = homeStaticsResult

    /**
     * 查询工地列表
     */
    fun queryGongdiList(gongdiListReq: GongdiListReq) {
        request(queryGongdiListResult) {
            gongdiApi.listProjects(gongdiListReq)
        }
    }

    /**
     * 查询工地列表，结果单独发布
     */
    fun queryGongdiList2(gongdiListReq: GongdiListReq) {
        request(queryGongdiList2Result) {
            // Makes the same call as queryGongdiList; only the target holder differs.
            gongdiApi.listProjects(gongdiListReq)
        }
    }

    /**
     * 标记工地完成
     */
    fun setGongdiFinish(id: Long) {
        request(finishGongdiResult) {
            gongdiApi.finishProject(id)
        }
    }

    /**
     * 标记工地恢复
     */
    fun setGongdiRestore(id: Long) {
        request(restoreGongdiResult) {
            gongdiApi.restoreProject(id)
        }
    }

    /**
     * 增加工地
     */
    fun addGongdi(gongdiAddReq: GongdiAddReq) {
        request(addGongdiResult) {
            gongdiApi.addProject(gongdiAddReq)
        }
    }

    /**
     * 增加体验工地
     */
    fun addTiyanGongdi() {
        request(addGongdiResult) {
            // Sends no request body, and its result shares addGongdiResult with addGongdi.
            gongdiApi.addTempProject()
        }
    }

    // 按照主键删除工地
    fun deleteGongdi(id: Long) {
        request(deleteGongdiResult) {
            gongdiApi.deleteProject(id)
        }
    }

    // 根据实体更新工地
    fun editGongdi(gongdiEditReq: GongdiEditReq) {
        request(editGongdiResult) {
            gongdiApi.updateProject(gongdiEditReq)
        }
    }

    // 获取默认工地
    fun getDefaultGongdi() {
        request(gongdiDetailResult) {
            // Shares gongdiDetailResult with getGongdiBasicInfo, so one observer covers both the
            // default project and a chosen one.
            gongdiApi.getDefaultProjectInfo()
        }
    }

    // 获取工地的基本信息
    fun getGongdiBasicInfo(id: Long) {
        request(gongdiDetailResult) {
            gongdiApi.getProjectBasicInfo(id)
        }
    }

    // 获取工地首页统计
    fun getHomePageStatics(projectId: Long) {
        request(homeStaticsResult) {
            gongdiApi.getProjectHomeStatics(projectId)
        }
    }

    // 获取工地负责人信息
    fun getProjectOwnerInfo(projectId: Long) {
        request(projectOwnerResult) {
            gongdiApi.getProjectOwnerWorker(projectId)
        }
    }

}
