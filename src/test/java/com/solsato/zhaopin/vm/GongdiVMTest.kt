/*
 * Takes one named project through GongdiVM: add, search by name, edit, finish, read, delete and
 * read again. The id from the add answer drives every later call, and the final read must fail
 * with the not-found message.
 */
package com.solsato.zhaopin.vm

import com.solsato.zhaopin.testing.TestBackend
import com.solsato.zhaopin.testing.await
import com.solsato.zhaopin.vm.bean.GongdiAddReq
import com.solsato.zhaopin.vm.bean.GongdiEditReq
import com.solsato.zhaopin.vm.bean.GongdiListReq
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class GongdiVMTest {
    @Before
    fun setUp() {
        TestBackend.start()
        BackendServer.reset()
    }

    @Test
    fun namedProjectIsListedEditedFinishedAndDeleted() {
        val vm = GongdiVM()
        vm.addGongdi(GongdiAddReq("昆山厂房", "昆山前进路1号"))
        val id = vm.addGongdiData.await().data.projectId
        vm.queryGongdiList(GongdiListReq(1, "昆山", 1, 10))
        // The name search for "昆山" must return only the project just added, so no other project in
        // the backend may match that word.
        assertEquals(listOf(id), vm.queryGongdiListData.await().data.list.map { it.projectId })
        vm.editGongdi(GongdiEditReq(id, "昆山厂房二期", "昆山前进路2号"))
        assertTrue(vm.editGongdiData.await().isSuccess)
        vm.setGongdiFinish(id)
        assertTrue(vm.finishGongdiData.await().isSuccess)
        vm.getGongdiBasicInfo(id)
        val project = vm.gongdiDetailData.await().data
        // Status 2 is what the read shows after setGongdiFinish, alongside the edited name and
        // address.
        assertEquals(listOf("昆山厂房二期", "昆山前进路2号", 2), listOf(project.projectName, project.address, project.status))
        vm.deleteGongdi(id)
        assertTrue(vm.deleteGongdiData.await().isSuccess)
        vm.getGongdiBasicInfo(id)
        val gone = vm.gongdiDetailData.await()
        assertFalse(gone.isSuccess)
        assertEquals("工地不存在", gone.msg)
    }
}
