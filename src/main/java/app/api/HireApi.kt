/*
 * Declares the Retrofit suspend calls a hiring app makes against one backend. These cover
 * job-seeker work (expectations, job-seek and phone-assist status, the online resume), employer
 * work (company info, released positions, view and accusation records, stats) and paid rights
 * (configs, payment, purchase checks). Each call must run inside a coroutine, and each reply
 * decodes into an InfoResult around its payload. Write calls are typed InfoResult<Any>, so callers
 * read only the envelope. Ids and flags travel as query parameters, while larger inputs go as
 * @Body objects. payBuyBeanReq1, payBuyBeanReq2 and payBuyBeanReq3 all post to one pay path,
 * differ only in body type and each returns a String payload.
 */
package app.api

import com.solsato.zhaopin.base.api.PageResponse
import com.solsato.zhaopin.base.framework.InfoResult
import com.solsato.zhaopin.vm.bean.BossStatBean
import com.solsato.zhaopin.vm.bean.BuyBeanReq1
import com.solsato.zhaopin.vm.bean.BuyBeanReq2
import com.solsato.zhaopin.vm.bean.BuyBeanReq3
import com.solsato.zhaopin.vm.bean.BuyDetailBean
import com.solsato.zhaopin.vm.bean.BuyRecordBean
import com.solsato.zhaopin.vm.bean.BuyRecordPageReq
import com.solsato.zhaopin.vm.bean.ChangeRoleResp
import com.solsato.zhaopin.vm.bean.CompanyInfo
import com.solsato.zhaopin.vm.bean.CompanyInfoAdd
import com.solsato.zhaopin.vm.bean.CompanyInfoEdit
import com.solsato.zhaopin.vm.bean.EditJobExpectReq
import com.solsato.zhaopin.vm.bean.JobExpectItem
import com.solsato.zhaopin.vm.bean.JobExpectResp
import com.solsato.zhaopin.vm.bean.JobHomeItem
import com.solsato.zhaopin.vm.bean.JobHomeListReq
import com.solsato.zhaopin.vm.bean.JobJubaoReq
import com.solsato.zhaopin.vm.bean.JobTagAdd
import com.solsato.zhaopin.vm.bean.PositionLeft
import com.solsato.zhaopin.vm.bean.ResumeEditBean
import com.solsato.zhaopin.vm.bean.RoleAddBossReq
import com.solsato.zhaopin.vm.bean.RoleAddWorkerReq
import com.solsato.zhaopin.vm.bean.VipBossConfigBean
import com.solsato.zhaopin.vm.bean.VipBuyStatus
import com.solsato.zhaopin.vm.bean.VipInfoData
import com.solsato.zhaopin.vm.bean.ZhaopinDetail
import com.solsato.zhaopin.vm.bean.ZhiPageListResp
import com.solsato.zhaopin.vm.bean.ZhiweiEditReq
import com.solsato.zhaopin.vm.bean.ZhiweiItem
import com.solsato.zhaopin.vm.bean.ZhiweiListReq
import com.solsato.zhaopin.vm.bean.ZhiweiLookReq

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 招聘服务。
 */
interface HireApi {

    //查询优秀人才的岗位类别
    @POST("solsato-api/v1/hire/releasePosition/getTopTalentCategoryByUserId")
    suspend fun getTopTalentCategory(): InfoResult<List<ZhiweiItem>>

    //查询优秀人才详情
    @GET("solsato-api/v1/hire/releasePosition/getToptalentDetailInfo")
    suspend fun getTopTalentDetail(@Query("userId") userId :Long): InfoResult<ZhaopinDetail>

    //查询新岗位
    @POST("solsato-api/v1/hire/jobExpectations/queryNewPositionPageList")
    suspend fun queryNewPositionPage(@Body req: JobHomeListReq): InfoResult<PageResponse<JobHomeItem>>

    //查询推荐岗位
    @POST("solsato-api/v1/hire/jobExpectations/queryRecommendPositionPageList")
    suspend fun queryRecommendPositionPage(@Body req: JobHomeListReq): InfoResult<PageResponse<JobHomeItem>>

    //查询优秀人才分页
    @POST("solsato-api/v1/hire/releasePosition/queryToptalentPageList")
    suspend fun queryTopTalentPage(@Body req: JobHomeListReq): InfoResult<PageResponse<JobExpectItem>>

    //请求岗位类别信息
    @POST ("solsato-api/v1/hire/solsatoJobCategory/getCategoryTree")
    /**
     * Posts with no body and no query, so nothing the caller passes shapes the tree; each
     * PositionLeft node is decoded as sent, and nothing here flattens or filters it. As a Retrofit
     * suspend call, a non-2xx response is thrown as HttpException instead of arriving as an
     * InfoResult, so callers need a try around it.
     */
    suspend fun getCategoryTree(): InfoResult<List<PositionLeft>>

    //请求岗位关键词标签
    @POST("solsato-api/v1/hire/keywordTitle/getKeywordTitleTagList")
    suspend fun getKeywordTitleTagList(@Query("categoryId") categoryId :Long,@Query("type") type :Int):InfoResult<List<JobTagAdd>>
    //查询一页的求职岗位，
    //你的求职信息
    @POST("solsato-api/v1/hire/jobExpectations/queryJobExpectationsGroupList")
    suspend fun queryJobExpectationsGroupList():InfoResult<JobExpectResp>

    //添加招聘期望岗位
    @POST("solsato-api/v1/hire/jobExpectations/addJobExpectations")
    suspend fun addJobExpectations(@Body req : RoleAddWorkerReq):InfoResult<Any>
    //修改招聘期望岗位
    @POST("solsato-api/v1/hire/jobExpectations/updateJobExpectationsById")
    suspend fun updateJobExpectationsById(@Body req : EditJobExpectReq):InfoResult<Any>

    //查询招聘期望岗位列表
    @POST("solsato-api/v1/hire/jobExpectations/queryJobExpectationsList")
    suspend fun queryJobExpectationsList():InfoResult<List<JobExpectItem>>

    //删除招聘期望岗位
    @POST("solsato-api/v1/hire/jobExpectations/deleteJobExpectationsById")
    suspend fun deleteJobExpectationsById(@Query("jobExpectationsId") jobExpectationsId: Long):InfoResult<Any>

    //修改求职状态
    @POST("solsato-api/v1/hire/jobExpectations/updateJobSeekStatus")
    suspend fun updateJobSeekStatus(@Query("jobSeekStatus") jobSeekStatus: Int):InfoResult<Any>

    //修改求职电话协助状态
    @POST("solsato-api/v1/hire/jobExpectations/updatePhoneStatus")
    suspend fun updatePhoneStatus(@Query("telephoneAssistStatus") telephoneAssistStatus: Int):InfoResult<Any>

    //切换角色
    @POST("solsato-api/v1/user/solsatoRecruitmentUser/updateRoleType")
    suspend fun updateRoleType(@Query("roleType") roleType :Int):InfoResult<ChangeRoleResp>

    //获取在线简历数据
    @GET ("solsato-api/v1/hire/solsatoResumeOnline/getResumeOnlineDetailInfo")
    /**
     * Sends no id, so the server decides from the request alone which resume comes back. The
     * payload type is ZhaopinDetail, the same one getTopTalentDetail returns, so code that renders
     * one can render the other.
     */
    suspend fun getResumeOnlineDetail(): InfoResult<ZhaopinDetail>
    //升级在线简历数据
    @POST ("solsato-api/v1/hire/solsatoResumeOnline/addOrUpdateResumeOnline")
    /**
     * One path covers both a first save and later edits of the resume; there is no separate add
     * call. The reply is InfoResult<Any>, so it only signals success, and getResumeOnlineDetail is
     * the call that reads the stored state back.
     */
    suspend fun addOrUpdateResumeOnline(@Body req : ResumeEditBean): InfoResult<Any>

    //添加公司信息
    @POST ("solsato-api/v1/user/solsatoUserCompanyInfo/add")
    /**
     * Creation takes CompanyInfoAdd while updateUserCompany takes CompanyInfoEdit, so the two
     * bodies are separate types and a change to company fields may have to be made in both. No
     * typed payload is decoded from the reply.
     */
    suspend fun addCompanyInfo(@Body req : CompanyInfoAdd): InfoResult<Any>

    //获取公司信息
    @GET ("solsato-api/v1/user/solsatoUserCompanyInfo/getUserCompanyInfo")
    /**
     * Takes no argument, so the server picks the company tied to the request. The result decodes
     * into CompanyInfo, a type distinct from both request bodies used to add or edit it.
     */
    suspend fun getUserCompanyInfo(): InfoResult<CompanyInfo>

    //修改公司信息
    @POST ("solsato-api/v1/user/solsatoUserCompanyInfo/updateUserCompany")
    /**
     * Edits go through CompanyInfoEdit, not CompanyInfoAdd. Because the reply is untyped, the
     * updated record has to be fetched again with getUserCompanyInfo before it can be shown.
     */
    suspend fun updateUserCompany(@Body req : CompanyInfoEdit): InfoResult<Any>

    //boss 获取招聘岗位list
    @POST ("solsato-api/v1/hire/releasePosition/queryPositionPageList")
    /**
     * Paging inputs travel in ZhiweiListReq. The reply is ZhiPageListResp rather than the
     * PageResponse<T> wrapper used by the new, recommended and top-talent queries, so paging code
     * built on PageResponse does not apply to it unchanged.
     */
    suspend fun queryPositionPage(@Body req : ZhiweiListReq): InfoResult<ZhiPageListResp>

    //boss 获取新增招聘岗位
    @POST ("solsato-api/v1/hire/releasePosition/addReleasePosition")
    /**
     * The employer-side create takes RoleAddBossReq, mirroring addJobExpectations with
     * RoleAddWorkerReq on the job-seeker side. Both replies are typed InfoResult<Any>, so no
     * created record is decoded.
     */
    suspend fun addReleasePosition(@Body req : RoleAddBossReq): InfoResult<Any>



    //boss 查询电话是否存在
    @GET("solsato-api/v1/hire/solsatoPaymentRecord/callPhoneIsExist")
    suspend fun callPhoneIsExist(@Query("releasePositionId") id :Long): InfoResult<VipBuyStatus>



    //boss 获取招聘岗位list 编辑
    @POST (" solsato-api/v1/hire/releasePosition/updateReleasePositionById")
    /**
     * Edits a released position from a ZhiweiEditReq body. Opening, closing and deleting that
     * position go through closeOpenPosition and deleteReleasePosition instead, which pass only ids
     * and a status as query parameters.
     */
    suspend fun updateReleasePositionById(@Body req : ZhiweiEditReq): InfoResult<Any>
    //boss 关闭或开启岗位
    @POST("solsato-api/v1/hire/releasePosition/closeOpenPosition")
    suspend fun closeOpenPosition(@Query("jobReleasePositionId") jobReleasePositionId :Long,
                                  @Query("auditStatus") auditStatus :Int):InfoResult<Any>

    //boss 删除招聘岗位
    @POST("solsato-api/v1/hire/releasePosition/deleteReleasePositionById")
    suspend fun deleteReleasePosition(@Query("releasePositionId") releasePositionId :Long):InfoResult<Any>

    //boss 获取招聘岗位详情
    @POST("solsato-api/v1/hire/releasePosition/getReleasePositionDetailInfo")
    suspend fun getReleasePositionDetail(@Query("jobReleasePositionId") jobReleasePositionId :Long):InfoResult<JobHomeItem>

    //查询权益配置信息，根据电话，查询价格和名称
    @GET("solsato-api/v1/hire/solsatoRightsInterestsConfig/getInterestsConfigByMobilePhone")
    suspend fun getInterestsConfigByMobilePhone(): InfoResult<List<VipInfoData>>

    //查询购买记录详情
    @GET("solsato-api/v1/hire/solsatoPaymentRecord/getPaymentRecordDetailInfo")
    suspend fun getPaymentRecordDetail(@Query("releasePositionId") jobExpectationsId: Long,@Query("type") type :Int): InfoResult<BuyDetailBean>

    //查询权益配置信息，返回其余权益信息
    @GET("solsato-api/v1/hire/solsatoRightsInterestsConfig/getInterestsConfigOtherList")
    suspend fun getInterestsConfigOtherList(): InfoResult<List<VipBossConfigBean>>

    //支付购买
    @POST("solsato-api/v1/hire/solsatoPayment/pay")
    suspend fun payBuyBeanReq1(@Body req: BuyBeanReq1): InfoResult<String>

    //查询购买记录
    @POST("solsato-api/v1/hire/solsatoPaymentRecord/queryPaymentRecordPageList")
    suspend fun queryPaymentRecordPage(@Body req: BuyRecordPageReq): InfoResult<PageResponse<BuyRecordBean>>

    //支付购买
    @POST("solsato-api/v1/hire/solsatoPayment/pay")
    suspend fun payBuyBeanReq2(@Body req: BuyBeanReq2): InfoResult<String>

    //支付购买
    @POST("solsato-api/v1/hire/solsatoPayment/pay")
    suspend fun payBuyBeanReq3(@Body req: BuyBeanReq3): InfoResult<String>

    //查询是否购买权益
    @GET("solsato-api/v1/hire/solsatoPaymentRecord/getInterestsByRoleType")
    suspend fun getInterestsByRoleType(@Query("roleType") roleType: Int): InfoResult<VipBuyStatus>

    //查询是否购买权益
    @GET("solsato-api/v1/hire/solsatoPaymentRecord/queryWhetherToBuy")
    suspend fun queryWhetherToBuy(@Query("releasePositionId") releasePositionId: Long,@Query("type")  type :Int): InfoResult<VipBuyStatus>

    //查询用户的岗位数据
    @POST("solsato-api/v1/hire/solsatoPositionViewRecord/getCountPositionRecord")
    suspend fun getCountPositionRecord (@Query("releasePositionId") releasePositionId: Long, @Query("type") type: Int):InfoResult<BossStatBean>

    //新增岗位查看记录
    @POST("solsato-api/v1/hire/solsatoPositionViewRecord/addPositionViewRecord")
    suspend fun addPositionViewRecord (@Body req : ZhiweiLookReq) :InfoResult<Any>

    //新增举报记录
    @POST("  solsato-api/v1/hire/solsatoAccusationRecord/addAccusationRecord")
    suspend fun addAccusationRecord (@Body req : JobJubaoReq) :InfoResult<Any>


}
