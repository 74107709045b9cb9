/*
 * Reads every event from the deeplink module's channel and starts the test-questions screen or the
 * doubt screen, depending on the bundle type in the pair's second slot. Other bundle types are
 * ignored.
 */
package app.deeplink

import android.content.Context
import deeplink.DeeplinkModule
import com.dornerio.tbapp.doubt.doubt.DoubtActivity
import com.dornerio.tbapp.models.bundles.activities.DoubtBundle
import com.dornerio.tbapp.models.bundles.activities.TestQuestionActivityBundle
import com.dornerio.tbapp.test.TestQuestionsActivity

class DeepLinkChannelCollector{
    suspend operator fun invoke() {
        // iterate all the events
        for (event in DeeplinkModule.getChannel()) {

            // The safe cast yields null when the first element is not a Context, and that null is
            // still passed to start.
            val context = event.first as? Context
            when (val bundle = event.second) {
                is TestQuestionActivityBundle -> TestQuestionsActivity.start(
                        context,
                        bundle.keyTestId,
                        bundle.keyFrom
                )
                is DoubtBundle -> DoubtActivity.start(context, bundle)
            }
        }
    }
}
