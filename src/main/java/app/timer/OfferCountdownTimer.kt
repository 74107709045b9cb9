/*
 * Runs one Android CountDownTimer at a time for an offer's end. start cancels any earlier timer,
 * works out the time left from the parsed end date and the given now, and writes the remaining
 * time into the text view every second.
 */
package app.timer

import android.os.CountDownTimer
import android.widget.TextView
import com.dornerio.tbapp.libs.DateUtils
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Counts down to an offer's end, showing the time left as HH:MM:SS; hides the view when none is left. */
class OfferCountdownTimer {
    private var timer: CountDownTimer? = null

    fun start(textView: TextView, offerEndTime: String?, now: Date) {
        timer?.cancel()
        val end = DateUtils.parseDate(offerEndTime)
        val left = if (end == null) 0L else end.time - now.time
        // An end date that cannot be parsed, or one at or before now, hides the view and starts no
        // timer.
        if (left <= 0L) {
            textView.visibility = TextView.GONE
            return
        }
        textView.visibility = TextView.VISIBLE
        timer = object : CountDownTimer(left, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                textView.text = format(millisUntilFinished)
            }

            override fun onFinish() {
                textView.visibility = TextView.GONE
            }
        }.start()
    }

    private fun format(millis: Long): String {
        val h = TimeUnit.MILLISECONDS.toHours(millis)
        // Hours do not wrap at 24, so 90061000 ms is shown as 25:01:01.
        val m = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
        val s = TimeUnit.MILLISECONDS.toSeconds(millis) % 60
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", h, m, s)
    }
}
