package promotions

import android.content.Context
import com.dornerio.tbapp.models.mockTest.TestPassNoticeItem

/** Clicks on the test promotion page's rows: the pass notice's button and a test series card. */
interface PromotionListener {
    /** The notice of a pass still running: the student may add more days. */
    fun onPassNoticeSet(testPassNoticeItem: TestPassNoticeItem)

    /** The notice of a pass that ran out: the student may renew it. */
    fun onPassNoticeChanged(testPassNoticeItem: TestPassNoticeItem)

    fun onEventClicked(event: Any, position: Int, context: Context)
}
