/*
 * Takes one worker through WorkerManageVM: add to project 6001, find by name, edit name and
 * mobile, set a wage, and read it all back. A second wage call for worker 99 must fail with the
 * not-found message.
 */
package com.solsato.zhaopin.vm

import com.solsato.zhaopin.testing.TestBackend
import com.solsato.zhaopin.testing.await
import com.solsato.zhaopin.vm.bean.WorkerAddReq
import com.solsato.zhaopin.vm.bean.WorkerEditReq
import com.solsato.zhaopin.vm.bean.WorkerListReq
import com.solsato.zhaopin.vm.bean.WorkerSalaryReq
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class WorkerManageVMTest {
    @Before
    fun setUp() {
        TestBackend.start()
        BackendServer.reset()
    }

    @Test
    fun namedWorkerIsListedEditedAndPaid() {
        val vm = WorkerManageVM()
        vm.addWorkerInfo(WorkerAddReq(6001L, "王五", "13900000009"))
        assertTrue(vm.getAddWorkerResult.await().isSuccess)
        vm.queryWorkerList(WorkerListReq(6001L, 1, "王五", 1, 10))
        // single() fails the test unless exactly one worker in project 6001 matches the name.
        val id = vm.getWorkerListResult.await().data.list.single().workerId
        vm.editWorkerInfo(WorkerEditReq(id, "王小五", "13900000010"))
        assertTrue(vm.getEditWorkerResult.await().isSuccess)
        // The worker ids go in as a list, so one call can set the wage for several workers. Here
        // 320 and 50 must come back as workPrice and overTimePrice.
        vm.setSalaryInfo(WorkerSalaryReq(listOf(id), 1, 320f, 50f))
        assertTrue(vm.getSalaryResult.await().isSuccess)
        vm.getWorkerInfo(6001L, id)
        val info = vm.getWorkerInfoResult.await().data
        assertEquals(listOf("王小五", "13900000010", 320f, 50f), listOf(info.name, info.mobile, info.workPrice, info.overTimePrice))

        vm.setSalaryInfo(WorkerSalaryReq(listOf(99L), 1, 1f, 1f))
        val failed = vm.getSalaryResult.await()
        assertFalse(failed.isSuccess)
        assertEquals("工人不存在", failed.msg)
    }
}
