/*
 * Exposes the app's hiring and job-seeking server calls to the UI as LiveData. Each feature pairs
 * a private MutableLiveData with a public read-only getter that returns the same instance. It also
 * has a method that hands that MutableLiveData and one HireApi call to the inherited request
 * helper. No method returns a value: callers observe the matching ...Live property and then call
 * the method. Most features own one LiveData, but the VIP lookups share vipBuyStatus and the two
 * item payments share payVipItem, so observers of those see whichever call wrote last.
 */
package com.solsato.zhaopin.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.api.HireApi

import com.solsato.zhaopin.base.api.AppModel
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

/**
 * Holds no state besides the LiveData fields and the lazily made service, so each instance keeps
 * only its own latest results.
 */
class EmploymentVM : AppModel() {

    /**
     * createService runs on first access, which is inside the first request block that runs, not
     * at construction; every method below then reuses this one instance.
     */
    private val employmentApi: HireApi by lazy { createService(HireApi::class.java) }

    /**
     * Written only through request in updateRoleType; read outside only through roleTypeLive.
     */
    private val roleType = MutableLiveData<InfoResult<ChangeRoleResp>>()
    /**
     * Typed as LiveData so code outside this class cannot set values; the getter hands back the
     * same object each time, so one observer sees every later update.
     */
    val roleTypeLive: LiveData<InfoResult<ChangeRoleResp>>
        get() {
            return roleType
        }
    /**
     * type goes to the server unchanged with no range check; repeated calls write into the same
     * roleType, so results can only be told apart by the order they arrive.
     */
    fun updateRoleType(type: Int) {
        request(roleType) {
            employmentApi.updateRoleType(type)
        }
    }

    private val choosePositions = MutableLiveData<InfoResult<List<PositionLeft>>>()
    val choosePositionsLive: LiveData<InfoResult<List<PositionLeft>>>
        get() {
            return choosePositions
        }
    /**
     * The result is the List of PositionLeft from getCategoryTree, delivered as-is; nothing is
     * filtered or sorted here.
     */
    fun getChoosePositionList() {
        request(choosePositions) {
            employmentApi.getCategoryTree()
        }
    }

    private val jobTags = MutableLiveData<InfoResult<List<JobTagAdd>>>()
    val jobTagsLive: LiveData<InfoResult<List<JobTagAdd>>>
        get() {
            return jobTags
        }
    /**
     * categoryId and type are forwarded in the same order; tags for a new category replace the
     * previous list in jobTags.
     */
    fun getJobTagList(categoryId: Long,type: Int) {
        request(jobTags) {
            employmentApi.getKeywordTitleTagList(categoryId, type)
        }
    }

    //普通招聘
    private val addPosition = MutableLiveData<InfoResult<Any>>()
    /**
     * The payload is typed Any, so observers can use only the InfoResult state, not a typed body.
     */
    val addPositionLive: LiveData<InfoResult<Any>>
        get() {
            return addPosition
        }
    /**
     * The caller's RoleAddBossReq is sent whole; no field is filled or checked here.
     */
    fun addReleasePosition(roleAddBossReq: RoleAddBossReq) {
        request(addPosition) {
            employmentApi.addReleasePosition(roleAddBossReq)
        }
    }

    private val updatePosition = MutableLiveData<InfoResult<Any>>()
    val updatePositionLive: LiveData<InfoResult<Any>>
        get() {
            return updatePosition
        }
    /**
     * Edits go into updatePosition, apart from addPosition, so an add result and an edit result
     * never overwrite each other.
     */
    fun updateReleasePositionById(zhiweiEditReq: ZhiweiEditReq) {
        request(updatePosition) {
            employmentApi.updateReleasePositionById(zhiweiEditReq)
        }
    }
    private val deletePosition = MutableLiveData<InfoResult<Any>>()
    val deletePositionLive: LiveData<InfoResult<Any>>
        get() {
            return deletePosition
        }
    /**
     * Deletes by id alone; this class keeps no list to check the id against or to prune
     * afterwards.
     */
    fun deleteReleasePositionById(id: Long) {
        request(deletePosition) {
            employmentApi.deleteReleasePosition(id)
        }
    }

    private val positionPage = MutableLiveData<InfoResult<ZhiPageListResp>>()
    val positionPageLive: LiveData<InfoResult<ZhiPageListResp>>
        get() {
            return positionPage
        }
    /**
     * Paging values live in ZhiweiListReq; each reply replaces the previous page in positionPage,
     * so a caller showing several pages must append them itself.
     */
    fun queryPositionPageList(zhiweiListReq: ZhiweiListReq) {
        request(positionPage) {
            employmentApi.queryPositionPage(zhiweiListReq)
        }
    }

    private val addJobExpect = MutableLiveData<InfoResult<Any>>()
    val addJobExpectLive: LiveData<InfoResult<Any>>
        get() {
            return addJobExpect
        }
    fun addJobExpectations(roleAddWorkerReq: RoleAddWorkerReq) {
        request(addJobExpect) {
            employmentApi.addJobExpectations(roleAddWorkerReq)
        }
    }

    private val editJobExpect = MutableLiveData<InfoResult<Any>>()
    val editJobExpectLive: LiveData<InfoResult<Any>>
        get() {
            return editJobExpect
        }
    /**
     * Uses editJobExpect, not addJobExpect, so the add and edit flows can be observed separately.
     */
    fun editJobExpectations(editJobExpectReq: EditJobExpectReq) {
        request(editJobExpect) {
            employmentApi.updateJobExpectationsById(editJobExpectReq)
        }
    }
    private val closePosition = MutableLiveData<InfoResult<Any>>()
    val closePositionLive: LiveData<InfoResult<Any>>
        get() {
            return closePosition
        }
    /**
     * id and status are forwarded unchanged; the status the caller sends is the only thing that
     * selects the change.
     */
    fun closeOpenPosition(id: Long,status: Int) {
        request(closePosition) {
            employmentApi.closeOpenPosition(id,status)
        }
    }
    private val deleteJobExpect = MutableLiveData<InfoResult<Any>>()
    val deleteJobExpectLive: LiveData<InfoResult<Any>>
        get() {
            return deleteJobExpect
        }
    /**
     * Writes to deleteJobExpect, not deletePosition, so deleting an expectation does not disturb
     * observers of position deletes.
     */
    fun deleteJobExpectation(id: Long) {
        request(deleteJobExpect) {
            employmentApi.deleteJobExpectationsById(id)
        }
    }

    private val jobExpectGroups = MutableLiveData<InfoResult<JobExpectResp>>()
    val jobExpectGroupsLive: LiveData<InfoResult<JobExpectResp>>
        get() {
            return jobExpectGroups
        }
    /**
     * The grouped JobExpectResp goes to jobExpectGroups, while queryJobExpectationsList fills a
     * flat list in its own LiveData, so both can be loaded side by side.
     */
    fun queryJobExpectationsGroupList() {
        request(jobExpectGroups) {
            employmentApi.queryJobExpectationsGroupList()
        }
    }
    private val jobExpects = MutableLiveData<InfoResult<List<JobExpectItem>>>()
    val jobExpectsLive: LiveData<InfoResult<List<JobExpectItem>>>
        get() {
            return jobExpects
        }
    fun queryJobExpectationsList() {
        request(jobExpects) {
            employmentApi.queryJobExpectationsList()
        }
    }


    //职位浏览记录
    private val positionView = MutableLiveData<InfoResult<Any>>()
    val positionViewLive: LiveData<InfoResult<Any>>
        get() {
            return positionView
        }
    /**
     * The caller's ZhiweiLookReq is forwarded; observers get only an untyped result.
     */
    fun addPositionViewRecord(zhiweiLookReq: ZhiweiLookReq) {
        request(positionView) {
            employmentApi.addPositionViewRecord(zhiweiLookReq)
        }
    }


    /**
     * recommendPage and newPositionPage carry the same PageResponse type but are separate objects,
     * so two lists load at once without mixing pages.
     */
    private val recommendPage = MutableLiveData<InfoResult<PageResponse<JobHomeItem>>>()
    val recommendPageLive: LiveData<InfoResult<PageResponse<JobHomeItem>>>
        get() {
            return recommendPage
        }
    fun queryRecommendPositionPageList(jobHomeListReq: JobHomeListReq) {
        request(recommendPage) {
            employmentApi.queryRecommendPositionPage(jobHomeListReq)
        }
    }
    private val newPositionPage = MutableLiveData<InfoResult<PageResponse<JobHomeItem>>>()
    val newPositionPageLive: LiveData<InfoResult<PageResponse<JobHomeItem>>>
        get() {
            return newPositionPage
        }
    /**
     * Takes the same JobHomeListReq as the recommended list; only the HireApi call differs.
     */
    fun queryNewPositionPageList(jobHomeListReq: JobHomeListReq) {
        request(newPositionPage) {
            employmentApi.queryNewPositionPage(jobHomeListReq)
        }
    }
    //职位详情
    private val jobExpectDetail = MutableLiveData<InfoResult<JobHomeItem>>()
    val jobExpectDetailLive: LiveData<InfoResult<JobHomeItem>>
        get() {
            return jobExpectDetail
        }
    /**
     * Fetches through getReleasePositionDetail and delivers one JobHomeItem, the same item type
     * the home lists page through.
     */
    fun getJobExpectationsDetailById(id: Long) {
        request(jobExpectDetail) {
            employmentApi.getReleasePositionDetail(id)
        }
    }

    //人才一级标题
    private val topTalentCategories = MutableLiveData<InfoResult<List<ZhiweiItem>>>()
    val topTalentCategoriesLive: LiveData<InfoResult<List<ZhiweiItem>>>
        get() {
            return topTalentCategories
        }
    fun getTopTalentCategoryByUserId() {
        request(topTalentCategories) {
            employmentApi.getTopTalentCategory()
        }
    }

    //人才
    private val topTalentPage = MutableLiveData<InfoResult<PageResponse<JobExpectItem>>>()
    val topTalentPageLive: LiveData<InfoResult<PageResponse<JobExpectItem>>>
        get() {
            return topTalentPage
        }
    /**
     * Pages with JobHomeListReq, yet the items returned are JobExpectItem rather than JobHomeItem.
     */
    fun queryToptalentPageList(jobHomeListReq: JobHomeListReq) {
        request(topTalentPage) {
            employmentApi.queryTopTalentPage(jobHomeListReq)
        }
    }
    //人才详情
    private val topTalentDetail = MutableLiveData<InfoResult<ZhaopinDetail>>()
    val topTalentDetailLive: LiveData<InfoResult<ZhaopinDetail>>
        get() {
            return topTalentDetail
        }
    /**
     * Delivers a ZhaopinDetail, the type getResumeOnlineDetailInfo also returns, but into its own
     * LiveData so the two screens do not overwrite each other.
     */
    fun getToptalentDetailInfo (id: Long) {
        request(topTalentDetail) {
            employmentApi.getTopTalentDetail(id)
        }
    }

    private val companyInfo = MutableLiveData<InfoResult<CompanyInfo>>()
    val companyInfoLive: LiveData<InfoResult<CompanyInfo>>
        get() {
            return companyInfo
        }
    /**
     * Saves write to addCompany or updateCompany, never to companyInfo, so nothing here reloads
     * this value after a save; call this again for fresh data.
     */
    fun getUserCompanyInfo() {
        request(companyInfo) {
            employmentApi.getUserCompanyInfo()
        }
    }
    private val addCompany = MutableLiveData<InfoResult<Any>>()
    val addCompanyLive: LiveData<InfoResult<Any>>
        get() {
            return addCompany
        }
    fun addCompanyInfo(companyInfoAdd: CompanyInfoAdd) {
        request(addCompany) {
            employmentApi.addCompanyInfo(companyInfoAdd)
        }
    }
    private val updateCompany = MutableLiveData<InfoResult<Any>>()
    val updateCompanyLive: LiveData<InfoResult<Any>>
        get() {
            return updateCompany
        }
    fun updateUserCompany(companyInfoEdit: CompanyInfoEdit) {
        request(updateCompany) {
            employmentApi.updateUserCompany(companyInfoEdit)
        }
    }


    //获取在线简历详情
    private val resumeOnlineDetail = MutableLiveData<InfoResult<ZhaopinDetail>>()
    val resumeOnlineDetailLive: LiveData<InfoResult<ZhaopinDetail>>
        get() {
            return resumeOnlineDetail
        }
    /**
     * Takes no id, unlike getToptalentDetailInfo.
     */
    fun getResumeOnlineDetailInfo() {
        request(resumeOnlineDetail) {
            employmentApi.getResumeOnlineDetail()
        }
    }
    //在线简历修改添加
    private val resumeOnline = MutableLiveData<InfoResult<Any>>()
    val resumeOnlineLive: LiveData<InfoResult<Any>>
        get() {
            return resumeOnline
        }
    /**
     * One call serves both add and update; which one happens depends only on the ResumeEditBean
     * contents, not on any check here.
     */
    fun addOrUpdateResumeOnline(resumeEditBean: ResumeEditBean) {
        request(resumeOnline) {
            employmentApi.addOrUpdateResumeOnline(resumeEditBean)
        }
    }
    //投诉/举报
    private val accusation = MutableLiveData<InfoResult<Any>>()
    val accusationLive: LiveData<InfoResult<Any>>
        get() {
            return accusation
        }
    /**
     * The JobJubaoReq is forwarded as-is; only success or failure comes back.
     */
    fun addAccusationRecord(jobJubaoReq: JobJubaoReq) {
        request(accusation) {
            employmentApi.addAccusationRecord(jobJubaoReq)
        }
    }

    //更新求职状态
    private val jobSeekStatus = MutableLiveData<InfoResult<Any>>()
    val jobSeekStatusLive: LiveData<InfoResult<Any>>
        get() {
            return jobSeekStatus
        }
    /**
     * status is sent unchanged, with no range check here.
     */
    fun updateJobSeekStatus (status: Int) {
        request(jobSeekStatus) {
            employmentApi.updateJobSeekStatus(status)
        }
    }
    //更新是否公开手机号
    private val phoneStatus = MutableLiveData<InfoResult<Any>>()
    val phoneStatusLive: LiveData<InfoResult<Any>>
        get() {
            return phoneStatus
        }
    /**
     * Same pattern as updateJobSeekStatus but with its own phoneStatus, so both switches can
     * change at once without mixing results.
     */
    fun updatePhoneStatus (status: Int) {
        request(phoneStatus) {
            employmentApi.updatePhoneStatus(status)
        }
    }

    //boss端查询是否购买
    private val vipBuyStatus = MutableLiveData<InfoResult<VipBuyStatus>>()
    /**
     * Written by callPhoneIsExist, queryWhetherToBuy and getInterestsByRoleType, so an observer
     * must know which it called last; if two run together the later reply replaces the earlier.
     */
    val vipBuyStatusLive: LiveData<InfoResult<VipBuyStatus>>
        get() {
            return vipBuyStatus
        }
    fun callPhoneIsExist(releasePositionId: Long) {
        request(vipBuyStatus) {
            employmentApi.callPhoneIsExist(releasePositionId)
        }
    }
    //获取招聘/职位的数据
    private val bossStat = MutableLiveData<InfoResult<BossStatBean>>()
    val bossStatLive: LiveData<InfoResult<BossStatBean>>
        get() {
            return bossStat
        }
    /**
     * releasePositionId and type go to getCountPositionRecord, and a BossStatBean lands in
     * bossStat.
     */
    fun getBossStat(releasePositionId: Long,type: Int) {
        request(bossStat) {
            employmentApi.getCountPositionRecord(releasePositionId, type)
        }
    }
    //查询vip、置顶、加粗状态
    fun queryWhetherToBuy(releasePositionId: Long,type: Int) {
        // Writes into the shared vipBuyStatus, replacing any reply from callPhoneIsExist.
        request(vipBuyStatus) {
            employmentApi.queryWhetherToBuy(releasePositionId, type)
        }
    }
    //查看vip权益
    fun getInterestsByRoleType(type: Int) {
        // Takes only a role type, no position id, yet lands in vipBuyStatus beside the
        // position-based lookups.
        request(vipBuyStatus) {
            employmentApi.getInterestsByRoleType(type)
        }
    }

    private val vipInfoList = MutableLiveData<InfoResult<List<VipInfoData>>>()
    val vipInfoListLive: LiveData<InfoResult<List<VipInfoData>>>
        get() {
            return vipInfoList
        }
    fun getVipInfoListData() {
        request(vipInfoList) {
            employmentApi.getInterestsConfigByMobilePhone()
        }
    }
    /**
     * Kept apart from vipInfoList, so both config lists can be shown together.
     */
    private val vipBossConfig = MutableLiveData<InfoResult<List<VipBossConfigBean>>>()
    val vipBossConfigLive: LiveData<InfoResult<List<VipBossConfigBean>>>
        get() {
            return vipBossConfig
        }
    fun getVipItemConfigListData() {
        request(vipBossConfig) {
            employmentApi.getInterestsConfigOtherList()
        }
    }
    /**
     * Payment results are typed String, unlike the Any used by other writes; this class never
     * reads the value.
     */
    private val payVipPhone = MutableLiveData<InfoResult<String>>()
    val payVipPhoneLive: LiveData<InfoResult<String>>
        get() {
            return payVipPhone
        }
    fun payVipPhone(buyBeanReq1: BuyBeanReq1) {
        request(payVipPhone) {
            employmentApi.payBuyBeanReq1(buyBeanReq1)
        }
    }
    //充值置顶
    private val payVipItem = MutableLiveData<InfoResult<String>>()
    /**
     * Shared by payVipItemZhi and payVipItemJia, so an observer sees the String from whichever
     * payment answered last.
     */
    val payVipItemLive: LiveData<InfoResult<String>>
        get() {
            return payVipItem
        }
    fun payVipItemZhi(buyBeanReq2: BuyBeanReq2) {
        request(payVipItem) {
            employmentApi.payBuyBeanReq2(buyBeanReq2)
        }
    }
    //充值加急
    fun payVipItemJia(buyBeanReq3: BuyBeanReq3) {
        // Sends BuyBeanReq3 through payBuyBeanReq3 but writes into payVipItem, the same LiveData
        // payVipItemZhi uses.
        request(payVipItem) {
            employmentApi.payBuyBeanReq3(buyBeanReq3)
        }
    }

    //充值记录
    private val buyRecordPage = MutableLiveData<InfoResult<PageResponse<BuyRecordBean>>>()
    val buyRecordPageLive: LiveData<InfoResult<PageResponse<BuyRecordBean>>>
        get() {
            return buyRecordPage
        }
    /**
     * Each reply replaces the page in buyRecordPage; a caller showing more than one page appends
     * them itself.
     */
    fun queryPaymentRecordPageList(pageListReq: BuyRecordPageReq) {
        request(buyRecordPage) {
            employmentApi.queryPaymentRecordPage(pageListReq)
        }
    }
    //充值记录详情
    private val buyDetail = MutableLiveData<InfoResult<BuyDetailBean>>()
    val buyDetailLive: LiveData<InfoResult<BuyDetailBean>>
        get() {
            return buyDetail
        }
    /**
     * Looks up by releasePositionId and type together, the same argument pair that getBossStat and
     * queryWhetherToBuy take.
     */
    fun getPaymentRecordDetailInfo(releasePositionId: Long, type: Int) {
        request(buyDetail) {
            employmentApi.getPaymentRecordDetail(releasePositionId, type)
        }
    }
}
