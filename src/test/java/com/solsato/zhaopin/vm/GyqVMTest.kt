/*
 * Posts one item through GyqVM and checks both the answer, whose data must be true, and the
 * backend's posts table, which must hold exactly that one content.
 */
package com.solsato.zhaopin.vm

import com.solsato.zhaopin.testing.TestBackend
import com.solsato.zhaopin.testing.await
import com.solsato.zhaopin.ui.employment.table
import com.solsato.zhaopin.vm.bean.GyqAddReq
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class GyqVMTest {
    @Before
    fun setUp() {
        TestBackend.start()
        BackendServer.reset()
    }

    @Test
    fun postIsStoredWithItsContent() {
        val vm = GyqVM()
        vm.addGyqPost(GyqAddReq("今天主体封顶"))
        assertEquals(true, vm.gyqInfo.await().data)
        // Exactly one row is expected, so any post left over from before would fail this check.
        assertEquals(listOf("今天主体封顶"), table("posts") { rows -> rows.map { it.get("content").asString } })
    }
}
