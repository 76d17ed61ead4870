package com.solsato.zhaopin.vm.bean

import com.solsato.zhaopin.base.api.PageResponse

class AddRecordReq

class EditRecordReq

class PageListModifyResp

class PageListResp

class RecordDayListResp

class RecordListReq

class RecordUserListReq

class WorkRecordDtl

class WorkRecordMoren

class WorkRecordMorenReq

data class GongdiAddReq(val projectName: String, val address: String)

data class GongdiEditReq(val projectId: Long, val projectName: String, val address: String)

/** A project with the totals of its account records. */
data class GongdiHomeTopBean(
    val projectId: Long = 0L,
    val projectName: String? = null,
    val workerCount: Int = 0,
    val totalPayPrice: Float = 0f,
    val totalSettlePrice: Float = 0f,
    val remainingSalary: Float = 0f,
    val totalSettleMonthPrice: Float = 0f
)

/** status 0 any, 1 running, 2 finished; keyword matches the name. */
data class GongdiListReq(val status: Int, val keyword: String, val pageNum: Int, val pageSize: Int)

/** A project; status 1 running, 2 finished; workerCount counts those on the job. */
data class GongdiListResp(
    val projectId: Long = 0L,
    val projectName: String? = null,
    val address: String? = null,
    val status: Int = 0,
    val isDefault: Int = 0,
    val isTemp: Int = 0,
    val workerCount: Int = 0,
    val createTime: String? = null
)

class PageListGongdiResp : PageResponse<GongdiListResp>()

data class ProjectOwner(val userId: Long = 0L, val userName: String? = null, val mobile: String? = null)

data class ProjectUserResp(val owner: ProjectOwner? = null, val workers: List<WorkerOut> = ArrayList())

data class GyqAddReq(val content: String)

/** A device's push registration id on the vendor's channel. */
data class HuaweiInfoReq(val regId: String)

data class OppoInfoReq(val regId: String)

data class VivoInfoReq(val regId: String)

data class XiaomiReq(val regId: String)
