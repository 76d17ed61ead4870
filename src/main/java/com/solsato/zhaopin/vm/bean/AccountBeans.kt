package com.solsato.zhaopin.vm.bean

data class AccountingTopReq(val userId: Long, val startDate: String, val endDate: String)

data class AccountingTopResp(
    val totalPayPrice: Float = 0f,
    val totalSettlePrice: Float = 0f,
    val remainingSalary: Float = 0f,
    val totalSettleMonthPrice: Float = 0f
)

data class AccountListReq(val userId: Long, val pageNum: Int, val pageSize: Int)

/** A personal account entry: amount, date (yyyy-MM-dd), remark and image paths. */
data class AccountAddOtherReq(
    val userId: Long,
    val amount: Float,
    val date: String,
    val remark: String,
    val images: List<String>
)

/** An account book row. */
data class AccountingHomeDay(val date: String? = null, val amount: Float = 0f, val remark: String? = null)

data class AccountStatPersonJie(
    val accountRecordStatisticsDetailInfoVoList: MutableList<AccountStatPersonDtlHead> = ArrayList(),
    val accountSummaryListInfoVoList: MutableList<AccountStatPersonDtlGong> = ArrayList()
)

data class AccountStatPersonDtlHead(val name: String? = null, val amount: Float = 0f)

data class AccountStatPersonDtlGong(val name: String? = null, val amount: Float = 0f)

/** A settlement (or loan) paid to a worker of a project, under a tag of type 2. */
data class AccountAddJieReq(
    val projectId: Long,
    val workerId: Long,
    val tagName: String,
    val amount: Float,
    val date: String,
    val remark: String
)

/** An account tag; userId 0 marks a default tag, type 1 pay, 2 settlement. */
data class AccountAddTag(val tagId: Long = 0L, val userId: Long = 0L, val type: Int = 0, val tagName: String? = null)

data class AccountAddTagReq(val type: Int)

data class AccountEditReq(
    val accountRecordId: Long,
    val tagName: String,
    val amount: Float,
    val date: String,
    val remark: String
)

data class AccountTagItemReq(val type: Int, val tagName: String)

/** One account record; kind "pay" or "settle". */
data class AccountingHomeDayDtl(
    val accountRecordId: Long = 0L,
    val projectId: Long = 0L,
    val workerId: Long = 0L,
    val kind: String? = null,
    val tagName: String? = null,
    val amount: Float = 0f,
    val date: String? = null,
    val remark: String? = null,
    val images: List<String> = ArrayList()
)

/** A tag's sums per month of a year (yyyy). */
data class AccountStatCatMonthReq(val projectId: Long, val year: String, val tagName: String)

data class AccountStatGong(val totalAmount: Float = 0f, val list: List<AccountStatYearCat> = ArrayList())

/** Dates are yyyy-MM-dd; empty for no bound. projectId 0 means every project. */
data class AccountStatListReq(val projectId: Long, val startDate: String, val endDate: String, val pageNum: Int, val pageSize: Int)

/** A worker's totals. */
data class AccountStatPerson(
    val workerId: Long = 0L,
    val name: String? = null,
    val totalPayPrice: Float = 0f,
    val totalSettlePrice: Float = 0f,
    val remainingSalary: Float = 0f
)

data class AccountStatPersonOtherReq(val projectId: Long, val workerId: Long, val startDate: String, val endDate: String)

data class AccountStatPersonReq(val projectId: Long = 0L, val startDate: String = "", val endDate: String = "")

/** A project (type 1) or worker (type 2) whose name matched. */
data class AccountStatSearchBean(val id: Long = 0L, val name: String? = null, val type: Int = 0)

/** The totals and the sums per day. */
data class AccountStatTime(
    val totalPayPrice: Float = 0f,
    val totalSettlePrice: Float = 0f,
    val remainingSalary: Float = 0f,
    val list: List<AccountingHomeDay> = ArrayList()
)

data class AccountStatTimeNew(val month: String? = null, val amount: Float = 0f)

data class AccountStatUnpaidResp(val totalUnpaid: Float = 0f, val list: List<AccountStatPerson> = ArrayList())

data class AccountStatYearCat(val tagName: String? = null, val amount: Float = 0f)

data class AccountStatYearMonth(val month: String? = null, val amount: Float = 0f)

/** workerId or projectId 0 means all. */
data class AccountTopNewReq(val projectId: Long, val workerId: Long, val startDate: String, val endDate: String)

/** month is yyyy-MM. */
data class StatMonthPageListReq(val projectId: Long, val workerId: Long, val month: String, val pageNum: Int, val pageSize: Int)

/** keyword matches a record's remark or tag. */
data class StatSearchNewReq(val projectId: Long, val workerId: Long, val keyword: String, val pageNum: Int, val pageSize: Int)

/** keyword matches project and worker names. */
data class StatSearchReq(val keyword: String)

data class UnpaidReq(val projectId: Long)
