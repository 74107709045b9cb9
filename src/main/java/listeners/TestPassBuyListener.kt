package listeners

import android.view.View
import com.dornerio.tbapp.models.passes.TBPass

/** The buy button of a test pass was tapped. */
interface TestPassBuyListener {
    fun onTestPassBuyClick(view: View, testPass: TBPass)
}
