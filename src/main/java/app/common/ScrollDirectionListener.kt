/*
 * Scroll listener that reports the scroll direction to one of two callbacks, at most once per 600
 * ms of elapsed real time.
 */
package app.common

import android.os.SystemClock
import androidx.recyclerview.widget.RecyclerView

class ScrollDirectionListener(
    private val scrollDown: () -> Unit,
    private val scrollUp: () -> Unit
) : RecyclerView.OnScrollListener() {

    private var lastScrollTime = 0L



    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        if (SystemClock.elapsedRealtime() - lastScrollTime < 600L) {
            return
        }
        // A dy of 0, which RecyclerView sends after a layout change, is reported as scrolling up.
        if (dy > 0) scrollDown() else scrollUp()

        lastScrollTime = SystemClock.elapsedRealtime()
    }
}
