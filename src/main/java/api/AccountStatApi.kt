/*
 * Declares the account-statistics endpoints of the server as Retrofit suspend functions, all under
 * the solsatoAccountStatistics path. Each one returns the InfoResult envelope, which wraps a list,
 * a single summary or a PageResponse page. Any Retrofit instance can build the interface;
 * AppModel.createService is one that adds the base URL, the token header and Gson conversion. Most
 * calls POST a request bean as the JSON body. The two calls keyed by worker and project are GETs
 * that put both ids in the query string.
 */
package api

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
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 记账统计服务。
 */
interface AccountStatApi {

    /**
     * This call, queryProjectSumByTimeNew, getAcctStatMainPeople and getAcctStatMainTime all send
     * the same AccountStatPersonReq body; only the path and the reply type tell them apart.
     */
    @POST("solsato-api/v1/jigong/solsatoAccountStatistics/getProjectSumByItemNew")
    suspend fun getProjectSumByItemNew(@Body accountStatPersonReq: AccountStatPersonReq): InfoResult<List<AccountStatYearCat>>

    /**
     * Search results come back as a plain list with no paging, unlike
     * getDetailSumBySearchProjectNew.
     */
    @POST("solsato-api/v1/jigong/solsatoAccountStatistics/getStatSearchList")
    suspend fun getStatSearchList(@Body statSearchReq: StatSearchReq): InfoResult<List<AccountStatSearchBean>>

    @POST("solsato-api/v1/jigong/solsatoAccountStatistics/getUnpaidList")
    suspend fun getUnpaidList(@Body unpaidReq: UnpaidReq): InfoResult<AccountStatUnpaidResp>

    @POST("solsato-api/v1/jigong/solsatoAccountStatistics/queryProjectSumByTimeNew")
    suspend fun queryProjectSumByTimeNew(@Body accountStatPersonReq: AccountStatPersonReq): InfoResult<List<AccountStatTimeNew>>

    /**
     * Shares the AccountStatPersonOtherReq body type with getAcctStatMainLeibie but replies with
     * an AccountStatPersonDtlGong.
     */
    @POST("solsato-api/v1/jigong/solsatoAccountStatistics/getPersonStatOther")
    suspend fun accountPersonStatOther(@Body accountStatPersonOtherReq: AccountStatPersonOtherReq): InfoResult<AccountStatPersonDtlGong>

    /**
     * A GET with no body: both ids go in the query string, so ids 5 and 9 give
     * ?workerId=5&projectId=9.
     */
    @GET("solsato-api/v1/jigong/solsatoAccountStatistics/getPersonStatJie")
    suspend fun getAccountPersonStatJie(@Query("workerId") workerId: Long, @Query("projectId") projectId: Long): InfoResult<AccountStatPersonJie>

    /**
     * Takes its filters as a POST body, where getAccountTopNewJie takes only the two ids; both
     * reply with AccountingTopResp.
     */
    @POST("solsato-api/v1/jigong/solsatoAccountStatistics/getAccountTopNew")
    suspend fun getAccountTopNew(@Body accountTopNewReq: AccountTopNewReq): InfoResult<AccountingTopResp>

    /**
     * The function name differs from its path, which ends in getAccountTopJie.
     */
    @GET("solsato-api/v1/jigong/solsatoAccountStatistics/getAccountTopJie")
    suspend fun getAccountTopNewJie(@Query("workerId") workerId: Long, @Query("projectId") projectId: Long): InfoResult<AccountingTopResp>

    @POST("solsato-api/v1/jigong/solsatoAccountStatistics/querySumByCategory")
    suspend fun getAcctStatMainLeibie(@Body accountStatPersonOtherReq: AccountStatPersonOtherReq): InfoResult<AccountStatGong>

    /**
     * The month breakdown takes its own AccountStatCatMonthReq body and replies with a list of
     * AccountStatYearMonth rows.
     */
    @POST("solsato-api/v1/jigong/solsatoAccountStatistics/querySumByCategoryMonth")
    suspend fun getAcctStatMainLeibieMonth(@Body accountStatCatMonthReq: AccountStatCatMonthReq): InfoResult<List<AccountStatYearMonth>>

    @POST("solsato-api/v1/jigong/solsatoAccountStatistics/querySumByPerson")
    suspend fun getAcctStatMainPeople(@Body accountStatPersonReq: AccountStatPersonReq): InfoResult<List<AccountStatPerson>>

    @POST("solsato-api/v1/jigong/solsatoAccountStatistics/querySumByTime")
    suspend fun getAcctStatMainTime(@Body accountStatPersonReq: AccountStatPersonReq): InfoResult<AccountStatTime>

    /**
     * This call and the two below reply with pages of AccountingHomeDay rows; each page carries
     * the total count and, where the list has one, the amount sum.
     */
    @POST("solsato-api/v1/jigong/solsatoAccountStatistics/getDetailSumByProjectNew")
    suspend fun getDetailSumByProjectNew(@Body accountStatListReq: AccountStatListReq): InfoResult<PageResponse<AccountingHomeDay>>

    @POST("solsato-api/v1/jigong/solsatoAccountStatistics/getDetailSumBySearchProjectNew")
    suspend fun getDetailSumBySearchProjectNew(@Body statSearchNewReq: StatSearchNewReq): InfoResult<PageResponse<AccountingHomeDay>>

    @POST("solsato-api/v1/jigong/solsatoAccountStatistics/queryPersonStatMonthDtlPageList")
    suspend fun getPersonStatMonthDtlList(@Body statMonthPageListReq: StatMonthPageListReq): InfoResult<PageResponse<AccountingHomeDay>>
}
