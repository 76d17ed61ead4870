package paging

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.solsato.zhaopin.R
import com.solsato.zhaopin.base.api.PageResponse

/**
 * Pull-to-refresh and load-more on [refreshLayout] for [adapter]. Controllers may share one refresh
 * layout: the one that starts a load takes its listeners and reports itself through [onActive].
 */
class PageController(
    private val adapter: BaseQuickAdapter<*, *>,
    private val refreshLayout: RefreshLayout,
    private val callback: PageCallback,
    private val onActive: (PageController) -> Unit
) {
    /** The page whose result is awaited (or was shown last). */
    private var page = 1

    init {
        bind()
    }

    private fun bind() {
        onActive(this)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnRefreshListener { refresh(false) }
        refreshLayout.setOnLoadMoreListener {
            onActive(this)
            page++
            callback.loadPage(page, PAGE_SIZE)
        }
    }

    fun isFirstPage() = page == 1

    /** Starts again from page 1. */
    fun refresh(showRefresh: Boolean) {
        bind()
        page = 1
        refreshLayout.setNoMoreData(false)
        if (showRefresh) refreshLayout.autoRefreshAnimationOnly()
        callback.loadPage(1, PAGE_SIZE)
    }

    /** Page 1 replaces the rows, later pages append; null or [failed] shows a retry state. */
    @Suppress("UNCHECKED_CAST")
    fun setPageData(data: PageResponse<*>?, failed: Boolean, retry: View.OnClickListener?) {
        val rows = adapter as BaseQuickAdapter<Any?, *>
        refreshLayout.finishRefresh()
        if (failed || data == null) {
            if (page == 1) {
                rows.setList(null)
                rows.setEmptyView(stateView(R.string.page_retry, retry))
            } else {
                page--
                refreshLayout.finishLoadMore(false)
            }
            return
        }
        if (page == 1) rows.setList(data.list) else rows.addData(data.list)
        if (page == 1 && data.list.isEmpty()) {
            rows.setEmptyView(stateView(R.string.page_empty) { callback.onEmpty() })
        }
        val size = if (data.pageSize > 0) data.pageSize else PAGE_SIZE
        val noMore = if (data.total > 0) rows.data.size >= data.total else data.list.size < size
        if (noMore) refreshLayout.finishLoadMoreWithNoMoreData() else refreshLayout.finishLoadMore()
    }

    private fun stateView(text: Int, click: View.OnClickListener?) =
        TextView(refreshLayout.layout.context).apply {
            setText(text)
            gravity = android.view.Gravity.CENTER
            setPadding(0, 120, 0, 120)
            setOnClickListener(click)
        }

    companion object {
        const val PAGE_SIZE = 10
    }
}
