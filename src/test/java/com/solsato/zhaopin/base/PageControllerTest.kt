package com.solsato.zhaopin.base

import android.view.View
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.solsato.zhaopin.base.api.PageResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import paging.PageCallback
import paging.PageController
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class PageControllerTest {
    private val calls = mutableListOf<String>()
    private val loads = mutableListOf<Int>()
    private var emptyTapped = false
    private var loadMore: OnLoadMoreListener? = null

    /** Records what the controller asks of the refresh layout. */
    private val layout = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RefreshLayout::class.java)) { proxy, m, args ->
        calls += m.name
        if (m.name == "setOnLoadMoreListener") loadMore = args[0] as OnLoadMoreListener
        when (m.returnType) {
            RefreshLayout::class.java -> proxy
            java.lang.Boolean.TYPE -> false
            android.view.ViewGroup::class.java -> FrameLayout(RuntimeEnvironment.getApplication())
            else -> null
        }
    } as RefreshLayout

    private val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
        override fun convert(holder: BaseViewHolder, item: String) {}
    }

    private val controller = PageController(adapter, layout, object : PageCallback() {
        override fun loadPage(page: Int, pageSize: Int) { loads += page }
        override fun onEmpty() { emptyTapped = true }
    }) {}

    private fun page(rows: Int, total: Int): PageResponse<*> =
        Gson().fromJson("{\"list\":${(1..rows).map { "\"r$it\"" }},\"total\":$total}", PageResponse::class.java)

    @Test
    fun firstPageReplacesThenLoadMoreAppendsUntilTotal() {
        adapter.setList(listOf("old"))
        controller.refresh(false)
        assertTrue(controller.isFirstPage())
        controller.setPageData(page(10, 15), false, null)
        assertEquals(10, adapter.data.size)
        assertFalse("finishLoadMoreWithNoMoreData" in calls)

        loadMore!!.onLoadMore(layout)
        assertEquals(listOf(1, 2), loads)
        assertFalse(controller.isFirstPage())
        controller.setPageData(page(5, 15), false, null)
        assertEquals(15, adapter.data.size)
        assertTrue("finishLoadMoreWithNoMoreData" in calls)
    }

    @Test
    fun emptyFirstPageTapRestartsAndFailureOffersRetry() {
        controller.refresh(false)
        controller.setPageData(page(0, 0), false, null)
        assertEquals(0, adapter.data.size)
        adapter.emptyLayout!!.getChildAt(0).performClick()
        assertTrue(emptyTapped)

        var retried = false
        controller.setPageData(null, false, View.OnClickListener { retried = true })
        adapter.emptyLayout!!.getChildAt(0).performClick()
        assertTrue(retried)
    }

    @Test
    fun failedLoadMoreKeepsRowsAndAsksTheSamePageAgain() {
        controller.refresh(false)
        controller.setPageData(page(10, 15), false, null)
        loadMore!!.onLoadMore(layout)
        controller.setPageData(null, true, null)
        assertEquals(10, adapter.data.size)
        assertTrue("finishLoadMore" in calls)
        loadMore!!.onLoadMore(layout)
        assertEquals(listOf(1, 2, 2), loads)
    }
}
