/*
 * A view model for managing workers: each public method hands `request` one worker-management API
 * call along with its own private result holder. Each holder is exposed as a read-only `LiveData`
 * property. Nine operations map one-to-one onto nine holders, so an observer of one property is
 * tied to a single operation. The API service is created lazily and shared by all calls.
 */
package com.solsato.zhaopin.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.WorkerManageApi
import com.solsato.zhaopin.base.api.AppModel
import com.solsato.zhaopin.base.framework.InfoResult
import com.solsato.zhaopin.vm.bean.WorkerAddReq
import com.solsato.zhaopin.vm.bean.WorkerAllListReq
import com.solsato.zhaopin.vm.bean.WorkerEditReq
import com.solsato.zhaopin.vm.bean.WorkerInfo
import com.solsato.zhaopin.vm.bean.WorkerListReq
import com.solsato.zhaopin.vm.bean.WorkerListResp
import com.solsato.zhaopin.vm.bean.WorkerOut
import com.solsato.zhaopin.vm.bean.WorkerSalaryReq

// 人员列表人管理 、增加工人、删除人员
class WorkerManageVM() : AppModel() {
    /**
     * Resolved on first use rather than at construction, so the service lookup happens only once a
     * request is made.
     */
    private val api by lazy {
        createService(WorkerManageApi::class.java)
    }

    /**
     * Each holder is a private `MutableLiveData` paired with a read-only `LiveData` getter, so
     * only this class can set values and screens can only observe.
     */
    private val addWorkerResult = MutableLiveData<InfoResult<Any?>>()
    /**
     * The getter returns the same holder instance on every access, so observers attached at
     * different times share one stream.
     */
    val getAddWorkerResult: LiveData<InfoResult<Any?>> get() = addWorkerResult
    private val editWorkerResult = MutableLiveData<InfoResult<Any?>>()
    val getEditWorkerResult: LiveData<InfoResult<Any?>> get() = editWorkerResult
    private val workerListResult = MutableLiveData<InfoResult<WorkerListResp>>()
    val getWorkerListResult: LiveData<InfoResult<WorkerListResp>> get() = workerListResult
    private val offJobResult = MutableLiveData<InfoResult<Any?>>()
    val getOffJobResult: LiveData<InfoResult<Any?>> get() = offJobResult
    private val reOnJobResult = MutableLiveData<InfoResult<Any?>>()
    val getReOnJobResult: LiveData<InfoResult<Any?>> get() = reOnJobResult
    private val deleteWorkerResult = MutableLiveData<InfoResult<Any?>>()
    val getDeleteWorkerResult: LiveData<InfoResult<Any?>> get() = deleteWorkerResult
    private val workerInfoResult = MutableLiveData<InfoResult<WorkerInfo>>()
    val getWorkerInfoResult: LiveData<InfoResult<WorkerInfo>> get() = workerInfoResult
    private val workerAllListResult = MutableLiveData<InfoResult<List<WorkerOut>>>()
    val getWorkerAllListResult: LiveData<InfoResult<List<WorkerOut>>> get() = workerAllListResult
    private val salaryResult = MutableLiveData<InfoResult<Any?>>()
    val getSalaryResult: LiveData<InfoResult<Any?>> get() = salaryResult


    /**
     * The lambda runs inside `request`, so the first call to any operation triggers the lazy `api`
     * lookup.
     */
    fun addWorkerInfo(workerAddReq: WorkerAddReq) {
        request(addWorkerResult) {
            api.addWorkerInfo(workerAddReq)
        }
    }

    /**
     * Delete, off-job and re-on-job all take a project id and a list of worker ids. Each still
     * reports to its own holder, so their outcomes are never mixed.
     */
    fun deleteWorker(projectId: Long, workerList: List<Long>) {
        request(deleteWorkerResult) {
            api.deleteWorker(projectId, workerList)
        }
    }

    fun editWorkerInfo(workerEditReq: WorkerEditReq) {
        request(editWorkerResult) {
            api.editWorkerInfo(workerEditReq)
        }
    }

    /**
     * This is a request trigger rather than an accessor. The fetched worker arrives through
     * `getWorkerInfoResult`, not as a return value.
     */
    fun getWorkerInfo(projectId: Long, workerId: Long) {
        request(workerInfoResult) {
            api.getWorkerInfo(projectId, workerId)
        }
    }

    /**
     * The result is typed as a plain `List<WorkerOut>`, unlike `queryWorkerList`, whose result is
     * wrapped in `WorkerListResp`.
     */
    fun queryCurAllList(workerAllListReq: WorkerAllListReq) {
        request(workerAllListResult) {
            api.queryCurAllList(workerAllListReq)
        }
    }

    fun queryWorkerList(workerListReq: WorkerListReq) {
        request(workerListResult) {
            api.queryWorkerList(workerListReq)
        }
    }

    /**
     * The salary response is untyped (`Any?`), so observers can react to completion but get no
     * typed data back.
     */
    fun setSalaryInfo(workerSalaryReq: WorkerSalaryReq) {
        request(salaryResult) {
            api.setSalaryInfo(workerSalaryReq)
        }
    }

    fun workerOffJob(projectId: Long, workerList: List<Long>) {
        request(offJobResult) {
            api.workerOffJob(projectId, workerList)
        }
    }

    /**
     * This mirrors `workerOffJob` with the same arguments but reports through `reOnJobResult`.
     */
    fun workerReOnJob(projectId: Long, workerList: List<Long>) {
        request(reOnJobResult) {
            api.workerReOnJob(projectId, workerList)
        }
    }


}
