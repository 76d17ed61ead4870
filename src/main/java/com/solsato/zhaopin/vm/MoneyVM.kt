/*
 * Backs the money-activity screens: each load method pairs one private MutableLiveData holder with
 * a call on the lazily created MoneyActivityApi service and passes both to the inherited request
 * helper. UI code observes the matching read-only LiveData properties, which are the same objects
 * as those holders, so whatever request stores there reaches observers. Load methods do not depend
 * on each other and can be called in any order; paged loads forward the caller's MoneyPageListReq
 * unchanged.
 */
package com.solsato.zhaopin.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.MoneyActivityApi
import com.solsato.zhaopin.base.api.AppModel
import com.solsato.zhaopin.base.api.PageResponse
import com.solsato.zhaopin.base.framework.InfoResult
import com.solsato.zhaopin.vm.bean.MoneyActInfo
import com.solsato.zhaopin.vm.bean.MoneyPageListReq
import com.solsato.zhaopin.vm.bean.MyBonusItem
import com.solsato.zhaopin.vm.bean.MyInviteItem
import com.solsato.zhaopin.vm.bean.MyWithdrawItem
import com.solsato.zhaopin.vm.bean.MyWithdrawTop
import com.solsato.zhaopin.vm.bean.RankListItem

class MoneyVM : AppModel() {

    /**
     * createService builds the service only when a load method first reads value; Kotlin's lazy
     * synchronizes that first creation by default, so every later call reuses one instance.
     */
    private val moneyApi = lazy { createService(MoneyActivityApi::class.java) }
    private val mutableMoneyActInfo = MutableLiveData<InfoResult<MoneyActInfo>>()
    /**
     * Each public property is the same object as its mutable partner, exposed as LiveData so
     * observers cannot write to it.
     */
    val moneyActInfo: LiveData<InfoResult<MoneyActInfo>> = mutableMoneyActInfo

    private val mutableRankList = MutableLiveData<InfoResult<PageResponse<RankListItem>>>()
    val rankList: LiveData<InfoResult<PageResponse<RankListItem>>> = mutableRankList

    private val mutableMyInvite = MutableLiveData<InfoResult<PageResponse<MyInviteItem>>>()
    val myInvite: LiveData<InfoResult<PageResponse<MyInviteItem>>> = mutableMyInvite

    private val mutableMyBonus = MutableLiveData<InfoResult<PageResponse<MyBonusItem>>>()
    val myBonus: LiveData<InfoResult<PageResponse<MyBonusItem>>> = mutableMyBonus

    private val mutableMyWithdrawTop = MutableLiveData<InfoResult<MyWithdrawTop>>()
    val myWithdrawTop: LiveData<InfoResult<MyWithdrawTop>> = mutableMyWithdrawTop

    private val mutableMyWithdraw = MutableLiveData<InfoResult<PageResponse<MyWithdrawItem>>>()
    val myWithdraw: LiveData<InfoResult<PageResponse<MyWithdrawItem>>> = mutableMyWithdraw

    private val mutableCustomerImg = MutableLiveData<InfoResult<String>>()
    val customerImg: LiveData<InfoResult<String>> = mutableCustomerImg


    /**
     * Typed Any? because no code in this class reads the response content.
     */
    private val mutableDialogOpen = MutableLiveData<InfoResult<Any?>>()
    val dialogOpen: LiveData<InfoResult<Any?>> = mutableDialogOpen

    fun loadCustomerImg() {
        request(mutableCustomerImg) { moneyApi.value.getCustomerImg() }
    }

    //获取当前活动
    fun loadMoneyActInfo() {
        request(mutableMoneyActInfo) { moneyApi.value.getActiveInfo() }
    }

    //获取我的邀请排位信息
    fun loadRankList(pageListReq: MoneyPageListReq) {
        // The rank, invite, bonus and withdraw pages each write into their own holder, so loading
        // one list never replaces another list's result.
        request(mutableRankList) { moneyApi.value.queryActiveInfoPage(pageListReq) }
    }

    //获取我的邀请列表
    fun loadMyInviteList(pageListReq: MoneyPageListReq) {
        request(mutableMyInvite) { moneyApi.value.queryActiveInvitePage(pageListReq) }
    }

    //获取我的奖金列表
    fun loadMyBonusList(pageListReq: MoneyPageListReq) {
        request(mutableMyBonus) { moneyApi.value.queryActiveBonusPage(pageListReq) }
    }

    //提现记录列表
    fun loadMyWithdrawList(pageListReq: MoneyPageListReq) {
        request(mutableMyWithdraw) { moneyApi.value.queryActiveWithdrawPage(pageListReq) }
    }

    fun loadMyWithdrawTop() {
        request(mutableMyWithdrawTop) { moneyApi.value.getWithdrawTotal() }
    }

    //弹窗
    fun setDialogOpenInfo(id: Long) {
        // The id goes to setInviteRecordInfo as given, and the outcome of that call lands in
        // dialogOpen.
        request(mutableDialogOpen) { moneyApi.value.setInviteRecordInfo(id) }
    }

}
