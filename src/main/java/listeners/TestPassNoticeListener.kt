package listeners

import com.dornerio.tbapp.models.mockTest.TestPassNoticeItem

/** The test-pass notice was shown to, or closed by, the user. */
interface TestPassNoticeListener {
    fun onTestPassNoticeShown(testPassNoticeItem: TestPassNoticeItem)
    fun onTestPassNoticeClosed(testPassNoticeItem: TestPassNoticeItem)
}
