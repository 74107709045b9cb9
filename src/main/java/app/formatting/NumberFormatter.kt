/*
 * Turns numbers into display text: format groups digits in the English locale, and formatCount
 * shortens large counts with a suffix.
 */
package app.formatting

import java.text.NumberFormat
import java.util.Locale

/** Numbers as the study screens show them: grouped digits, or a short count (1.2K, 3.4M). */
object NumberFormatter {

    /** 12345 -> "12,345"; 85.5 -> "85.5". */
    fun format(number: Number?): String =
        NumberFormat.getNumberInstance(Locale.ENGLISH).format(number ?: 0)

    /** 950 -> "950", 1250 -> "1.2K", 3400000 -> "3.4M". */
    fun formatCount(number: Number?): String {
        val value = number?.toLong() ?: 0L
        val (divisor, suffix) = when {
            value >= 1_000_000_000L -> 1_000_000_000.0 to "B"
            value >= 1_000_000L -> 1_000_000.0 to "M"
            value >= 1_000L -> 1_000.0 to "K"
            else -> return value.toString()
        }
        // Truncates to one decimal rather than rounding: 1999 gives 1.999, then 19.99, floored to
        // 19, so 1.9K.
        val scaled = Math.floor(value / divisor * 10) / 10
        // A whole result drops its .0, so 2000 gives "2K".
        val text = if (scaled % 1.0 == 0.0) scaled.toLong().toString() else scaled.toString()
        return text + suffix
    }
}
