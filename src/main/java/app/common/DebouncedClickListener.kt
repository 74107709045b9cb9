/*
 * Click listener that runs its action only when at least delay milliseconds of elapsed real time
 * have passed since the last accepted click.
 */
package app.common

import android.os.SystemClock
import android.view.View

class DebouncedClickListener(
    private val delay: Long,
    private val action: () -> Unit
) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastClickTime < delay) {
            return
        }
        action()
        // The time is stamped after the action runs, and ignored taps do not restart the waiting
        // window.
        lastClickTime = SystemClock.elapsedRealtime()
    }
}
