/*
 * Walks EmploymentVM through a boss's posting and a worker's profile against the backend, feeding
 * each answer into the next request. First a job category with children and its tags are picked. A
 * position is posted, found by title in the page list, edited and read back. A view is then
 * recorded and counted, and two VIP items are paid for. The same category seeds a job expectation,
 * which is edited and checked through the online resume. Finally a company is added, edited and
 * read back.
 */
package com.solsato.zhaopin.vm

import androidx.lifecycle.LiveData
import com.solsato.zhaopin.base.framework.InfoResult
import com.solsato.zhaopin.testing.TestBackend
import com.solsato.zhaopin.testing.await
import com.solsato.zhaopin.vm.bean.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class EmploymentVMTest {
    @Before
    fun setUp() {
        TestBackend.start()
        BackendServer.reset()
    }

    /**
     * ok() awaits the value and fails the test with the answer's msg when isSuccess is false;
     * otherwise it returns the data. Each step below therefore stops at the first failed call.
     */
    private fun <T> LiveData<InfoResult<T>>.ok(): T = await().also { assertTrue(it.msg, it.isSuccess) }.data

    @Test
    fun postedPositionExpectationCompanyAndResumeReadBack() {
        val vm = EmploymentVM()
        vm.getChoosePositionList()
        // Takes the first child of the first category that has children, so the backend's list
        // must hold at least one such category.
        val cat = vm.choosePositionsLive.ok().first { !it.children.isNullOrEmpty() }.children!!.first()
        vm.getJobTagList(cat.jobCategoryId, 1)
        val tags = vm.jobTagsLive.ok().map { it.keywordTagName!! }
        vm.addReleasePosition(RoleAddBossReq("招木工学徒", cat.jobCategoryId, "330000", "330100", "330106",
            "文三路1号", "30.27", "120.13", 2, 300f, 400f, tags, "外墙贴砖"))
        vm.addPositionLive.ok()
        vm.queryPositionPageList(ZhiweiListReq(1, 1, 10))
        val id = vm.positionPageLive.ok().list!!.single { it.jobTitle == "招木工学徒" }.jobReleasePositionId
        vm.updateReleasePositionById(ZhiweiEditReq(id, jobTitle = "木工 日结", salaryEnd = 450f))
        vm.updatePositionLive.ok()
        vm.getJobExpectationsDetailById(id)
        with(vm.jobExpectDetailLive.ok()) {
            // City and area come back as names rather than the codes sent on add. The title and
            // top salary come from the edit, which set only those two fields, so everything else
            // must survive it.
            assertEquals(listOf("木工 日结", "杭州市", "西湖区", "文三路1号", "外墙贴砖"), listOf(jobTitle, city, area, address, jobContent))
            assertEquals(listOf(2, 300f, 450f), listOf(salaryType, salaryStart, salaryEnd))
            assertEquals(tags, keywordTitleTagDetailList!!.map { it.keywordTagName })
        }
        vm.addPositionViewRecord(ZhiweiLookReq(id, 0L, 1))
        vm.positionViewLive.ok()
        vm.getBossStat(id, 1)
        assertEquals(1, vm.bossStatLive.ok().viewCount)
        vm.getVipItemConfigListData()
        val items = vm.vipBossConfigLive.ok().associate { it.type to it.itemList!!.first().rightsInterestsConfigDetailId }
        vm.payVipItemZhi(BuyBeanReq2(items.getValue(1), id, 2, listOf(BuyBeanCity(0, "330100", "杭州市"))))
        assertTrue(vm.payVipItemLive.ok().contains("out_trade_no="))
        vm.payVipItemJia(BuyBeanReq3(items.getValue(2), id, 2))
        assertTrue(vm.payVipItemLive.ok().contains("out_trade_no="))

        vm.addJobExpectations(RoleAddWorkerReq("330100", cat.jobCategoryId))
        vm.addJobExpectLive.ok()
        vm.queryJobExpectationsGroupList()
        val added = vm.jobExpectGroupsLive.ok().list!!.single { it.cityCode == "330100" }
        assertEquals(cat.jobCategoryName, added.jobCategoryName)
        vm.editJobExpectations(EditJobExpectReq(added.jobExpectationsId, cityCode = "320100"))
        vm.editJobExpectLive.ok()
        vm.addOrUpdateResumeOnline(ResumeEditBean(8, "2016-2024 杭州 木工"))
        vm.resumeOnlineLive.ok()
        vm.getResumeOnlineDetailInfo()
        with(vm.resumeOnlineDetailLive.ok()) {
            assertEquals(listOf<Any?>(8, "2016-2024 杭州 木工"), listOf(workYears, workExperience))
            assertEquals("南京市", jobExpectationsList!!.single { it.jobExpectationsId == added.jobExpectationsId }.city)
        }

        vm.addCompanyInfo(CompanyInfoAdd("杭州安居装饰", "文三路1号"))
        vm.addCompanyLive.ok()
        vm.updateUserCompany(CompanyInfoEdit(address = "江南大道2号"))
        vm.updateCompanyLive.ok()
        vm.getUserCompanyInfo()
        with(vm.companyInfoLive.ok()) { assertEquals(listOf("杭州安居装饰", "江南大道2号"), listOf(companyName, address)) }
    }
}
