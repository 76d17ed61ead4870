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

class MyWithdrawItem

class MyWithdrawTop
