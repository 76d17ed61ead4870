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

class AccountAddJieReq

class AccountAddTag

class AccountAddTagReq

class AccountEditReq

class AccountTagItemReq

class AccountingHomeDayDtl

class AccountStatCatMonthReq

class AccountStatGong

class AccountStatListReq

class AccountStatPerson

class AccountStatPersonOtherReq

class AccountStatPersonReq

class AccountStatSearchBean

class AccountStatTime

data class AccountStatTimeNew(val month: String? = null, val amount: Float = 0f)

class AccountStatUnpaidResp

class AccountStatYearCat

class AccountStatYearMonth

class AccountTopNewReq

class StatMonthPageListReq

class StatSearchNewReq

class StatSearchReq

class UnpaidReq
