/*
 * Asks MapVM for the children of three parent codes. A province must give two cities, a city must
 * give four districts with at least one lacking coordinates, and an unknown code must give an
 * empty list.
 */
package com.solsato.zhaopin.vm

import com.solsato.zhaopin.testing.TestBackend
import com.solsato.zhaopin.testing.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapVMTest {
    @Before
    fun setUp() {
        TestBackend.start()
    }

    @Test
    fun areaTreeGivesChildrenOfTheParent() {
        val vm = MapVM()
        vm.getAreaTree(1, "320000")
        assertEquals(listOf("苏州市", "南京市"), vm.districtTree.await().data.map { it.areaName })
        vm.getAreaTree(2, "320500")
        val districts = vm.districtTree.await().data
        assertEquals(4, districts.size)
        assertTrue(districts.any { it.lat.isEmpty() })
        // The unknown parent code 999999 must still answer with a list, one of size 0.
        vm.getAreaTree(2, "999999")
        assertEquals(0, vm.districtTree.await().data.size)
    }
}
