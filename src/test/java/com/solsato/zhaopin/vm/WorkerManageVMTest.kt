package com.solsato.zhaopin.vm

import com.solsato.zhaopin.testing.TestBackend
import com.solsato.zhaopin.testing.await
import com.solsato.zhaopin.vm.bean.WorkerAllListReq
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
    fun salarySetShowsInWorkerList() {
        val vm = WorkerManageVM()
        vm.setSalaryInfo(WorkerSalaryReq(listOf(7001L, 7002L), 1, 320f, 50f))
        assertTrue(vm.getSalaryResult.await().isSuccess)
        vm.queryCurAllList(WorkerAllListReq(0L, 1, -1L))
        val workers = vm.getWorkerAllListResult.await().data.filter { it.workerId in listOf(7001L, 7002L) }
        assertEquals(listOf(320f, 320f), workers.map { it.workPrice })
        assertEquals(listOf(50f, 50f), workers.map { it.overTimePrice })

        vm.setSalaryInfo(WorkerSalaryReq(listOf(99L), 1, 1f, 1f))
        val failed = vm.getSalaryResult.await()
        assertFalse(failed.isSuccess)
        assertEquals("工人不存在", failed.msg)
    }
}
