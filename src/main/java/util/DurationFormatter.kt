package util

import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.events.EventGsonTBPasses
import com.dornerio.tbapp.models.events.UserPassDetailsData
import com.dornerio.tbapp.models.mockTest.TestPassNoticeItem
import java.util.concurrent.TimeUnit
import com.dornerio.tbapp.models.mockTest.TestPassStartsFrom

/** Text shaping for the test screens. */
object DurationFormatter {

    /** Question or option html made ready for the question web view: its line breaks become <br>. */
    @JvmStatic
    fun format(html: String): String = html.replace("\r\n", "\n").replace("\n", "<br>")

    /**
     * What a test series page offers for its passes: the one pass itself, or, when there are
     * several, the cheapest per month wrapped as "starts from"; null when there is none.
     */
    @JvmStatic
    fun getTbPassItems(passes: EventGsonTBPasses): Any? {
        val list = passes.data.tbPasses
        if (list.size == 1) return list[0]
        return list.minByOrNull { it.newPricePerMonth }?.let { TestPassStartsFrom(it) }
    }

    /** How long the student's pass has left, as a notice; null when its expiry can't be read. */
    @JvmStatic
    fun expiryNotice(user: UserPassDetailsData): TestPassNoticeItem? {
        val expiry = DateUtils.parseDate(user.data.passExpiry) ?: return null
        val days = Math.floorDiv(expiry.time - System.currentTimeMillis(), TimeUnit.DAYS.toMillis(1)).toInt()
        val text = when {
            days < 0 -> "Your pass has expired"
            days == 0 -> "Your pass expires today"
            else -> "Your pass expires in $days day" + if (days == 1) "" else "s"
        }
        return TestPassNoticeItem(text, "Renew", days)
    }
}
