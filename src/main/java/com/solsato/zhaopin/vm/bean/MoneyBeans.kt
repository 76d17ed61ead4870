package com.solsato.zhaopin.vm.bean

/** The invite-cash campaign; isStartEnd 1 running, 2 ended, else not started; seconds left. */
data class MoneyActInfo(
    val amount: Float = 0f,
    val maxBonus: Float = 0f,
    val isStartEnd: Int = 0,
    val seconds: Long = 0L
)

data class MoneyPageListReq(val pageNum: Int, val pageSize: Int)

data class RankListItem(val userName: String? = null, val amount: Float = 0f)

data class MyInviteItem(val userName: String? = null, val createTime: String? = null)

data class MyBonusItem(val amount: Float = 0f, val createTime: String? = null)

/** A withdrawal; status as the backend keeps it. */
data class MyWithdrawItem(val amount: Float = 0f, val status: Int = 0, val createTime: String? = null)

/** Earned in the campaign, withdrawn, and the balance left. */
data class MyWithdrawTop(val totalEarn: Float = 0f, val totalWithdraw: Float = 0f, val balance: Float = 0f)
