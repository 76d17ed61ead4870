package com.solsato.zhaopin.vm.bean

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

class WorkerAddReq

class WorkerEditReq

class WorkerInfo

class WorkerListReq

class WorkerListResp
