package um

import android.content.Context
import com.dornerio.tbapp.test.analysis2.TestAnalysis2Activity

/** Where the attempted-tests screen leads: a test's analysis. */
class JallaRixRouter(private val context: Context) {
    fun openAnalysis(testId: String) {
        TestAnalysis2Activity.start(context, testId)
    }
}
