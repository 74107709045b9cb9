/*
 * Provides top-level extension versions of the scroll-direction and debounced-click listeners.
 * Each is built as an anonymous object, so every call keeps its own timestamp.
 */
package app.common

import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.addScrollDirectionListener(scrollDown: () -> Unit, scrollUp: () -> Unit) {
    return addOnScrollListener(
        object: RecyclerView.OnScrollListener() {
            private var lastScrollTime = 0L

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Uses the same 600 ms throttle as ScrollDirectionListener; scroll events inside
                // the window are dropped, not queued.
                if (SystemClock.elapsedRealtime() - lastScrollTime < 600L) {
                    return
                }
                if (dy > 0) scrollDown() else scrollUp()
                lastScrollTime = SystemClock.elapsedRealtime()
            }
        }
    )

}

/**
 * Replaces any click listener already on the view. The default gap between accepted clicks is 600
 * ms.
 */
fun View.setDebouncedClickListener(delay: Long = 600L, action: () -> Unit) {
    return setOnClickListener(
        object: View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                if (SystemClock.elapsedRealtime() - lastClickTime < delay) {
                    return
                }
                action()
                lastClickTime = SystemClock.elapsedRealtime()
            }

        }
    )
}
