/*
 * Tracks the list's item count between scroll events to decide when to ask for the next page. A
 * grown count ends the wait for a load, and a shrunk count resets the page number.
 */
package pagination

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls [onLoadMore] once each time the list scrolls within [visibleThreshold] items of its end,
 * and again only after more items have arrived.
 */
abstract class EndlessScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val visibleThreshold: Int = 5
) : RecyclerView.OnScrollListener() {

    private var currentPage = 0
    private var previousTotalItemCount = 0
    private var loading = true

    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val totalItemCount = layoutManager.itemCount
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0
            previousTotalItemCount = totalItemCount
            // An emptied list stays waiting until items arrive, while a shrunk list that still has
            // items may ask for more at once.
            loading = totalItemCount == 0
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }
        // Example: with threshold 5, 20 items and item 16 last visible, 16 + 5 > 20, so page 1 is
        // asked for and nothing more until the count grows past 20.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            currentPage++
            onLoadMore(currentPage, totalItemCount, recyclerView)
            loading = true
        }
    }
}
