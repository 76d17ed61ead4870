/*
 * Declares the personal bookkeeping endpoints as Retrofit suspend functions: adding records of two
 * kinds, editing, reading and deleting records, managing tags, a paged record list and three sums.
 * A record's id goes in as a path segment, and the same URL serves both the read and the delete,
 * so only the HTTP verb decides which runs. Most replies declare a nullable data type, so a null
 * data field from the server is expected.
 */
package app.api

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
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * 个人记账服务。
 */
interface AccountingApi {

    /**
     * Two add calls, each with its own request body: this one posts to addJie and the next one to
     * addOther.
     */
    @POST("solsato-api/v1/jigong/solsatoAccountRecord/addJie")
    suspend fun addAccountJie(@Body accountAddJieReq: AccountAddJieReq): InfoResult<Any?>

    @POST("solsato-api/v1/jigong/solsatoAccountRecord/addOther")
    suspend fun addAccountOther(@Body accountAddOtherReq: AccountAddOtherReq): InfoResult<Any?>

    @POST("solsato-api/v1/jigong/solsatoAccountTag/add")
    suspend fun addAccountTagItem(@Body accountTagItemReq: AccountTagItemReq): InfoResult<Any?>

    /**
     * Uses the same URL as getAccountDetail; DELETE instead of GET removes the record, for example
     * solsatoAccountRecord/42.
     */
    @DELETE("solsato-api/v1/jigong/solsatoAccountRecord/{id}")
    suspend fun deleteAccountDetail(@Path("id") id: Long): InfoResult<Any?>

    @DELETE("solsato-api/v1/jigong/solsatoAccountTag/{id}")
    suspend fun deleteAccountTagItem(@Path("id") id: Long): InfoResult<Any?>

    /**
     * A PUT carrying the whole AccountEditReq body, sent to a fixed update path with no id in the
     * URL.
     */
    @PUT("solsato-api/v1/jigong/solsatoAccountRecord/update")
    suspend fun editAccountDetail(@Body accountEditReq: AccountEditReq): InfoResult<Any?>

    @GET("solsato-api/v1/jigong/solsatoAccountRecord/{id}")
    suspend fun getAccountDetail(@Path("id") id: Long): InfoResult<AccountingHomeDayDtl?>

    /**
     * Replies with pages of the same AccountingHomeDay rows that the statistics detail queries
     * return.
     */
    @POST("solsato-api/v1/jigong/solsatoAccountRecord/queryPageList")
    suspend fun getAccountRecordList(@Body accountListReq: AccountListReq): InfoResult<PageResponse<AccountingHomeDay>>

    @POST("solsato-api/v1/jigong/solsatoAccountTag/list")
    suspend fun getAccountTagList(@Body accountAddTagReq: AccountAddTagReq): InfoResult<List<AccountAddTag>>

    /**
     * getAccountingTop1, getAccountingTop3 and getAccountingTop4 send the same AccountingTopReq
     * and get back the same reply type; they differ only in their sum path: pay price, settle
     * price or remaining salary.
     */
    @POST("solsato-api/v1/jigong/solsatoAccountRecord/sumPayPrice")
    suspend fun getAccountingTop1(@Body accountingTopReq: AccountingTopReq): InfoResult<AccountingTopResp?>

    @POST("solsato-api/v1/jigong/solsatoAccountRecord/sumSettlePrice")
    suspend fun getAccountingTop3(@Body accountingTopReq: AccountingTopReq): InfoResult<AccountingTopResp?>

    @POST("solsato-api/v1/jigong/solsatoAccountRecord/sumRemainingSalary")
    suspend fun getAccountingTop4(@Body accountingTopReq: AccountingTopReq): InfoResult<AccountingTopResp?>
}
