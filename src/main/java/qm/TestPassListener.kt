package qm

import android.view.View
import com.dornerio.tbapp.models.mockTest.TestPassNoticeItem
import com.dornerio.tbapp.models.passes.TBPass

/** Clicks on home's test-pass cards and on the notice above them. */
interface TestPassListener {
    fun onTestPassNoticeSelected(testPassNoticeItem: TestPassNoticeItem)
    fun onTestPassNoticeClicked(testPassNoticeItem: TestPassNoticeItem)
    fun onTestPassClick(view: View, testPass: TBPass)
    fun onTestPassSelected(view: View, tbPass: TBPass)
}
