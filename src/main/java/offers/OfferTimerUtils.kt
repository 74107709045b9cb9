/*
 * Shows a live countdown in a text view, where the time left is the end date minus the given
 * current date. The timer is kept in the view's tag, so each new call cancels the one before.
 */
package offers

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import java.util.Date
import java.util.Locale

/** Counts an offer down in a text view ("hh:mm:ss left"), from the server's now to its end. */
object OfferTimerUtils {
    fun startTimer(view: TextView, endDate: Date, currentDate: Date) {
        (view.tag as? CountDownTimer)?.cancel()
        val left = endDate.time - currentDate.time
        if (left <= 0) {
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        view.tag = object : CountDownTimer(left, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val s = millisUntilFinished / 1000
                // Example: 3,725,000 ms left gives s = 3725, shown as 01:02:05 left.
                view.text = String.format(Locale.US, "%02d:%02d:%02d left", s / 3600, s / 60 % 60, s % 60)
            }

            override fun onFinish() {
                view.visibility = View.GONE
            }
        }.start()
    }
}
