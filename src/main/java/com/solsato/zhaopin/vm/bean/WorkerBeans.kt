package com.solsato.zhaopin.vm.bean

import com.solsato.zhaopin.base.api.PageResponse
import java.io.Serializable

/** A worker row; choose 1 marks it chosen on the salary list. */
data class WorkerOut(
    val workerId: Long = 0L,
    val name: String? = null,
    val workPrice: Float = 0f,
    val overTimePrice: Float = 0f,
    var choose: Int = 0
) : Serializable

/** status 1 on the job; projectId -1 means every project. */
data class WorkerAllListReq(val userId: Long, val status: Int, val projectId: Long)

/** Sets the same prices for the given workers; type 1 per day, else per hour. */
data class WorkerSalaryReq(
    val workerIds: List<Long>,
    val type: Int,
    val workPrice: Float,
    val overTimePrice: Float
)

data class WorkerAddReq(val projectId: Long, val name: String, val mobile: String)

data class WorkerEditReq(val workerId: Long, val name: String, val mobile: String)

/** A worker with the totals of its account records; status 1 on the job, 2 left. */
data class WorkerInfo(
    val workerId: Long = 0L,
    val projectId: Long = 0L,
    val name: String? = null,
    val mobile: String? = null,
    val status: Int = 0,
    val salaryType: Int = 0,
    val workPrice: Float = 0f,
    val overTimePrice: Float = 0f,
    val totalPayPrice: Float = 0f,
    val totalSettlePrice: Float = 0f,
    val remainingSalary: Float = 0f
)

/** status 0 any; keyword matches the name. */
data class WorkerListReq(val projectId: Long, val status: Int, val keyword: String, val pageNum: Int, val pageSize: Int)

/** A page of workers and the project's counts on and off the job. */
class WorkerListResp(val onJobCount: Int = 0, val offJobCount: Int = 0) : PageResponse<WorkerOut>()
