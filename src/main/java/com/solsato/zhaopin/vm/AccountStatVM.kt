/*
 * Wraps the account statistics service for the screen layer: each public method forwards its
 * request object or IDs to one AccountStatApi method inside AppModel's request helper, along with
 * the private MutableLiveData that backs that result. Screens observe the matching read-only
 * LiveData property, which returns that same backing object. Two pairs of methods share a backer,
 * the account summary and the paged detail sums, so observers of those properties get results from
 * both calls in one stream. The API service is created lazily on the first request.
 */
package com.solsato.zhaopin.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import api.AccountStatApi

import com.solsato.zhaopin.base.api.AppModel
import com.solsato.zhaopin.base.api.PageResponse
import com.solsato.zhaopin.base.framework.InfoResult
import com.solsato.zhaopin.vm.bean.AccountStatCatMonthReq
import com.solsato.zhaopin.vm.bean.AccountStatGong
import com.solsato.zhaopin.vm.bean.AccountStatListReq
import com.solsato.zhaopin.vm.bean.AccountStatPerson
import com.solsato.zhaopin.vm.bean.AccountStatPersonDtlGong
import com.solsato.zhaopin.vm.bean.AccountStatPersonJie
import com.solsato.zhaopin.vm.bean.AccountStatPersonOtherReq
import com.solsato.zhaopin.vm.bean.AccountStatPersonReq
import com.solsato.zhaopin.vm.bean.AccountStatSearchBean
import com.solsato.zhaopin.vm.bean.AccountStatTime
import com.solsato.zhaopin.vm.bean.AccountStatTimeNew
import com.solsato.zhaopin.vm.bean.AccountStatUnpaidResp
import com.solsato.zhaopin.vm.bean.AccountStatYearCat
import com.solsato.zhaopin.vm.bean.AccountStatYearMonth
import com.solsato.zhaopin.vm.bean.AccountTopNewReq
import com.solsato.zhaopin.vm.bean.AccountingHomeDay
import com.solsato.zhaopin.vm.bean.AccountingTopResp
import com.solsato.zhaopin.vm.bean.StatMonthPageListReq
import com.solsato.zhaopin.vm.bean.StatSearchNewReq
import com.solsato.zhaopin.vm.bean.StatSearchReq
import com.solsato.zhaopin.vm.bean.UnpaidReq

/**
 * Every fetch method returns Unit, so results reach callers only through the LiveData properties
 * below, never as return values.
 */
class AccountStatVM: AppModel() {
    /**
     * Built by AppModel's createService the first time any fetch method runs, then reused for the
     * life of this view model because lazy initialises only once.
     */
    private val accountStatApi : AccountStatApi by lazy { createService(AccountStatApi::class.java) }
    //根据工人ID和项目ID获取账务汇总接口
    private val accountTop = MutableLiveData<InfoResult<AccountingTopResp>>()
    /**
     * The getter exposes the same MutableLiveData under its read-only type, so observers cannot
     * post values; both getAccountTopNew and getAccountTopNewJie feed it.
     */
    val accountTopLiveData: LiveData<InfoResult<AccountingTopResp>>
        get() = accountTop

    private val personDtl = MutableLiveData<InfoResult<AccountStatPersonDtlGong>>()
    val personDtlLiveData: LiveData<InfoResult<AccountStatPersonDtlGong>>
        get() = personDtl

    private val personJie = MutableLiveData<InfoResult<AccountStatPersonJie>>()
    val personJieLiveData: LiveData<InfoResult<AccountStatPersonJie>>
        get() = personJie

    /**
     * Holds the same element type as detailPage but is a separate backer, so month detail pages
     * from getPersonStatMonthDtlList never mix with project detail pages.
     */
    private val homeDayPage = MutableLiveData<InfoResult<PageResponse<AccountingHomeDay>>>()
    val homeDayPageLiveData: LiveData<InfoResult<PageResponse<AccountingHomeDay>>>
        get() = homeDayPage

    private val yearMonth = MutableLiveData<InfoResult<List<AccountStatYearMonth>>>()
    val yearMonthLiveData: LiveData<InfoResult<List<AccountStatYearMonth>>>
        get() = yearMonth

    private val categoryStat = MutableLiveData<InfoResult<AccountStatGong>>()
    val categoryStatLiveData: LiveData<InfoResult<AccountStatGong>>
        get() = categoryStat

    private val timeStat = MutableLiveData<InfoResult<AccountStatTime>>()
    val timeStatLiveData: LiveData<InfoResult<AccountStatTime>>
        get() = timeStat

    private val personList = MutableLiveData<InfoResult<List<AccountStatPerson>>>()
    val personListLiveData: LiveData<InfoResult<List<AccountStatPerson>>>
        get() = personList

    private val unpaid = MutableLiveData<InfoResult<AccountStatUnpaidResp>>()
    val unpaidLiveData: LiveData<InfoResult<AccountStatUnpaidResp>>
        get() = unpaid

    private val searchList = MutableLiveData<InfoResult<List<AccountStatSearchBean>>>()
    val searchListLiveData: LiveData<InfoResult<List<AccountStatSearchBean>>>
        get() = searchList

    /**
     * Shared by the project and search detail methods, so a screen observing it cannot tell from
     * the value alone which of the two calls produced it.
     */
    private val detailPage = MutableLiveData<InfoResult<PageResponse<AccountingHomeDay>>>()
    val detailPageLiveData: LiveData<InfoResult<PageResponse<AccountingHomeDay>>>
        get() = detailPage

    private val yearCat = MutableLiveData<InfoResult<List<AccountStatYearCat>>>()
    val yearCatLiveData: LiveData<InfoResult<List<AccountStatYearCat>>>
        get() = yearCat

    private val timeNew = MutableLiveData<InfoResult<List<AccountStatTimeNew>>>()
    val timeNewLiveData: LiveData<InfoResult<List<AccountStatTimeNew>>>
        get() = timeNew

    fun getProjectSumByItemNew(accountStatPersonReq: AccountStatPersonReq) {
        request(yearCat) { accountStatApi.getProjectSumByItemNew(accountStatPersonReq) }
    }

    fun getStatSearchList(statSearchReq: StatSearchReq) {
        request(searchList) { accountStatApi.getStatSearchList(statSearchReq) }
    }

    fun getUnpaidList(unpaidReq: UnpaidReq) {
        request(unpaid) { accountStatApi.getUnpaidList(unpaidReq) }
    }

    fun queryProjectSumByTimeNew(accountStatPersonReq: AccountStatPersonReq) {
        request(timeNew) { accountStatApi.queryProjectSumByTimeNew(accountStatPersonReq) }
    }

    fun accountPersonStatOther(accountStatPersonOtherReq: AccountStatPersonOtherReq) {
        request(personDtl) { accountStatApi.accountPersonStatOther(accountStatPersonOtherReq) }
    }

    /**
     * Takes raw IDs instead of a request object; both are Long, so swapping workerId and projectId
     * at a call site still compiles.
     */
    fun getAccountPersonStatJie(workerId: Long,projectId:Long) {
        request(personJie) { accountStatApi.getAccountPersonStatJie(workerId,projectId) }
    }


    fun getAccountTopNew(accountTopNewReq: AccountTopNewReq) {
        request(accountTop) { accountStatApi.getAccountTopNew(accountTopNewReq) }
    }

    /**
     * Writes to the same accountTop backer as getAccountTopNew, so observers of accountTopLiveData
     * receive results from either call.
     */
    fun getAccountTopNewJie(workerId:Long,projectId:Long) {
        request(accountTop) { accountStatApi.getAccountTopNewJie(workerId,projectId) }
    }

    fun getAcctStatMainLeibie(accountStatPersonOtherReq: AccountStatPersonOtherReq) {
        request(categoryStat) { accountStatApi.getAcctStatMainLeibie(accountStatPersonOtherReq) }
    }

    /**
     * Feeds the per-month list in yearMonth, while getAcctStatMainLeibie uses a different request
     * type and feeds categoryStat.
     */
    fun getAcctStatMainLeibieMonth(accountStatCatMonthReq: AccountStatCatMonthReq) {
        request(yearMonth) { accountStatApi.getAcctStatMainLeibieMonth(accountStatCatMonthReq) }
    }

    /**
     * Uses the same AccountStatPersonReq type as getAcctStatMainTime, getProjectSumByItemNew and
     * queryProjectSumByTimeNew, but each of these four writes its own backer, so one request
     * object can drive all four views.
     */
    fun getAcctStatMainPeople(accountStatPersonReq: AccountStatPersonReq) {
        request(personList) { accountStatApi.getAcctStatMainPeople(accountStatPersonReq) }
    }

    fun getAcctStatMainTime(accountStatPersonReq: AccountStatPersonReq) {
        request(timeStat) { accountStatApi.getAcctStatMainTime(accountStatPersonReq) }
    }


    fun getDetailSumByProjectNew(accountStatListReq: AccountStatListReq) {
        request(detailPage) {
            accountStatApi.getDetailSumByProjectNew(
                accountStatListReq
            )
        }
    }

    fun getDetailSumBySearchProjectNew(statSearchNewReq: StatSearchNewReq) {
        request(detailPage) {
            accountStatApi.getDetailSumBySearchProjectNew(
                statSearchNewReq
            )
        }
    }


 /**
  * Results go to homeDayPage, observed through homeDayPageLiveData, not to the detailPage stream.
  */
 fun getPersonStatMonthDtlList(statMonthPageListReq : StatMonthPageListReq) {
     request(homeDayPage) {
            accountStatApi.getPersonStatMonthDtlList(
                statMonthPageListReq
            )
        }
    }

}
