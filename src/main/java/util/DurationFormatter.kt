package util

import com.dornerio.tbapp.models.events.EventGsonTBPasses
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
}
