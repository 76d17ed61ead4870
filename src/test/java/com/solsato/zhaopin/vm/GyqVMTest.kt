package com.solsato.zhaopin.vm

import com.solsato.zhaopin.testing.TestBackend
import com.solsato.zhaopin.testing.await
import com.solsato.zhaopin.vm.bean.GyqAddReq
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GyqVMTest {
    @Before
    fun setUp() {
        TestBackend.start()
    }

    @Test
    fun postNeedsContent() {
        val vm = GyqVM()
        vm.addGyqPost(GyqAddReq("今天主体封顶"))
        assertEquals(true, vm.gyqInfo.await().data)
        vm.addGyqPost(GyqAddReq(""))
        assertEquals("请输入内容", vm.gyqInfo.await().msg)
    }
}
