package utils

import android.content.res.Resources
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/** Pixel sizes from dp on this display, and the duration texts of the course selling pages. */
object DimensionUtils {

    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    @JvmStatic
    fun getDp(dp: Int): Int = dpToPx(dp)

    object DurationFormatter {
        private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

        /**
         * A validity in milliseconds as whole years, months or days ("1 Year", "6 Months", "10 Days");
         * [longUnits] false gives the short units ("1y", "6m", "10d").
         */
        @JvmStatic
        fun format(validityMillis: Long, longUnits: Boolean): CharSequence {
            val days = validityMillis / DAY_MILLIS
            val (count, unit, short) = when {
                days >= 365 && days % 365 == 0L -> Triple(days / 365, "Year", "y")
                days >= 30 && days % 30 == 0L -> Triple(days / 30, "Month", "m")
                else -> Triple(days, "Day", "d")
            }
            return if (!longUnits) "$count$short" else if (count == 1L) "$count $unit" else "$count ${unit}s"
        }

        /** Counts down from the server's [now] to [end] as HH:MM:SS in [textView]; hides it when none is left. */
        @JvmStatic
        fun startCountdown(textView: TextView, end: Date, now: Date) {
            val left = end.time - now.time
            if (left <= 0L) {
                textView.visibility = View.GONE
                return
            }
            running?.cancel()
            running = object : CountDownTimer(left, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    val h = TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
                    val m = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60
                    val s = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
                    textView.text = String.format(Locale.ENGLISH, "%02d:%02d:%02d", h, m, s)
                }

                override fun onFinish() {
                    textView.visibility = View.GONE
                }
            }.start()
        }

        /** The countdown last started; one offer countdown runs at a time. */
        private var running: CountDownTimer? = null

        /** Stops the running offer countdown, leaving its text as it is. */
        @JvmStatic
        fun cancel() {
            running?.cancel()
            running = null
        }
    }
}
