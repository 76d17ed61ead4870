package paging

/** Loads one page for a [PageController]. */
abstract class PageCallback {
    abstract fun loadPage(page: Int, pageSize: Int)

    /** The user tapped the empty first page: start the list again. */
    open fun onEmpty() {}
}
