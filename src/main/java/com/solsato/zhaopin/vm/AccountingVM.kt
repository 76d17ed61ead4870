/*
 * Exposes the accounting operations (adding entries, editing, deleting and loading details, record
 * pages, tag lists and four top summaries) as methods that a screen calls and then observes. Each
 * public method hands the inherited request helper two things: the private MutableLiveData for
 * that operation and a lambda that calls the matching AccountingApi endpoint. Screens watch the
 * read-only LiveData views. Each operation has its own holder, except adding and deleting a tag
 * item, which share one.
 */
package com.solsato.zhaopin.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AccountingApi
import com.solsato.zhaopin.base.api.AppModel
import com.solsato.zhaopin.base.api.PageResponse
import com.solsato.zhaopin.base.framework.InfoResult
import com.solsato.zhaopin.vm.bean.AccountAddJieReq
import com.solsato.zhaopin.vm.bean.AccountAddOtherReq
import com.solsato.zhaopin.vm.bean.AccountAddTag
import com.solsato.zhaopin.vm.bean.AccountAddTagReq
import com.solsato.zhaopin.vm.bean.AccountEditReq
import com.solsato.zhaopin.vm.bean.AccountListReq
import com.solsato.zhaopin.vm.bean.AccountTagItemReq
import com.solsato.zhaopin.vm.bean.AccountingHomeDay
import com.solsato.zhaopin.vm.bean.AccountingHomeDayDtl
import com.solsato.zhaopin.vm.bean.AccountingTopReq
import com.solsato.zhaopin.vm.bean.AccountingTopResp

class AccountingVM : AppModel() {
    /**
     * Built by createService on first access rather than at construction, then reused by every
     * method below for the life of this model.
     */
    val accountingApi by lazy {
        createService(AccountingApi::class.java)
    }

    /**
     * Each result pairs a private MutableLiveData, which only code in this class can reach, with a
     * LiveData view of the same object for observers, so screens can read values but not set them.
     */
    private val addJieResultData = MutableLiveData<InfoResult<Any?>>()
    val addJieResult: LiveData<InfoResult<Any?>> = addJieResultData

    private val addOtherResultData = MutableLiveData<InfoResult<Any?>>()
    val addOtherResult: LiveData<InfoResult<Any?>> = addOtherResultData

    private val editDetailResultData = MutableLiveData<InfoResult<Any?>>()
    val editDetailResult: LiveData<InfoResult<Any?>> = editDetailResultData

    private val deleteDetailResultData = MutableLiveData<InfoResult<Any?>>()
    val deleteDetailResult: LiveData<InfoResult<Any?>> = deleteDetailResultData

    private val recordListResultData = MutableLiveData<InfoResult<PageResponse<AccountingHomeDay>>>()
    val recordListResult: LiveData<InfoResult<PageResponse<AccountingHomeDay>>> =
        recordListResultData

    private val tagListResultData = MutableLiveData<InfoResult<List<AccountAddTag>>>()
    val tagListResult: LiveData<InfoResult<List<AccountAddTag>>> =
        tagListResultData

    /**
     * Shared by addAccountTagItem and deleteAccountTagItem, so an observer of tagItemResult
     * receives outcomes of both calls and cannot tell from the holder alone which one produced a
     * given value.
     */
    private val tagItemResultData = MutableLiveData<InfoResult<Any?>>()
    val tagItemResult: LiveData<InfoResult<Any?>> = tagItemResultData

    /**
     * The nullable AccountingHomeDayDtl type lets a result carry no detail body, so observers of
     * detailResult must allow for null.
     */
    private val detailResultData = MutableLiveData<InfoResult<AccountingHomeDayDtl?>>()
    val detailResult: LiveData<InfoResult<AccountingHomeDayDtl?>> = detailResultData

    private val top1ResultData = MutableLiveData<InfoResult<AccountingTopResp?>>()
    val top1Result: LiveData<InfoResult<AccountingTopResp?>> = top1ResultData

    private val top2ResultData = MutableLiveData<InfoResult<AccountingTopResp?>>()
    val top2Result: LiveData<InfoResult<AccountingTopResp?>> = top2ResultData

    private val top3ResultData = MutableLiveData<InfoResult<AccountingTopResp?>>()
    val top3Result: LiveData<InfoResult<AccountingTopResp?>> = top3ResultData

    private val top4ResultData = MutableLiveData<InfoResult<AccountingTopResp?>>()
    val top4Result: LiveData<InfoResult<AccountingTopResp?>> = top4ResultData

    fun addAccountJie(accountAddJieReq: AccountAddJieReq) {
        // Every method below follows this shape: the API call sits inside the lambda, so when and
        // how it runs is decided by request, not by the method itself.
        request(addJieResultData) {
            accountingApi.addAccountJie(accountAddJieReq)
        }
    }

    fun addAccountOther(accountAddOtherReq: AccountAddOtherReq) {
        request(addOtherResultData) {
            accountingApi.addAccountOther(accountAddOtherReq)
        }
    }


    fun addAccountTagItem(accountTagItemReq: AccountTagItemReq) {
        request(tagItemResultData) {
            accountingApi.addAccountTagItem(accountTagItemReq)
        }
    }

    /**
     * Takes only the record id. Its outcome goes to deleteDetailResult, kept apart from
     * editDetailResult, so an edit and a delete watched on the same screen do not overwrite each
     * other.
     */
    fun deleteAccountDetail(id: Long) {
        request(deleteDetailResultData) {
            accountingApi.deleteAccountDetail(id)
        }
    }

    fun deleteAccountTagItem(id: Long) {
        request(tagItemResultData) {
            accountingApi.deleteAccountTagItem(id)
        }
    }

    fun editAccountDetail(accountEditReq: AccountEditReq) {
        request(editDetailResultData) {
            accountingApi.editAccountDetail(accountEditReq)
        }
    }

    fun getAccountDetail(id: Long) {
        request(detailResultData) {
            accountingApi.getAccountDetail(id)
        }
    }

    /**
     * The whole AccountListReq is forwarded unchanged, and the answer arrives as a PageResponse of
     * AccountingHomeDay entries in recordListResult.
     */
    fun getAccountRecordList(accountListReq: AccountListReq) {
        request(recordListResultData) {
            accountingApi.getAccountRecordList(accountListReq)
        }
    }


    fun getAccountTagList(accountAddTagReq: AccountAddTagReq) {
        request(tagListResultData) {
            accountingApi.getAccountTagList(accountAddTagReq)
        }
    }

    /**
     * All four top queries take the same AccountingTopReq type but write to four separate holders,
     * so a screen showing several summaries at once keeps each result apart.
     */
    fun getAccountingTop1(accountingTopReq: AccountingTopReq) {
        request(top1ResultData) {
            accountingApi.getAccountingTop1(accountingTopReq)
        }
    }


    fun getAccountingTop2(accountingTopReq: AccountingTopReq) {
        // Same endpoint as getAccountingTop1, posted to its own result
        request(top2ResultData) {
            accountingApi.getAccountingTop1(accountingTopReq)
        }
    }

    fun getAccountingTop3(accountingTopReq: AccountingTopReq) {
        request(top3ResultData) {
            accountingApi.getAccountingTop3(accountingTopReq)
        }
    }

    fun getAccountingTop4(accountingTopReq: AccountingTopReq) {
        request(top4ResultData) {
            accountingApi.getAccountingTop4(accountingTopReq)
        }
    }
}
