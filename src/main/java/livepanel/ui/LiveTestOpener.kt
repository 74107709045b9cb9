package livepanel.ui

import android.content.Context
import com.dornerio.tbapp.android.dailyquiz.attempt.DailyQuizAttemptActivity
import com.dornerio.tbapp.android.ui.activities.testpromotion.TestPromotionActivity
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.livePanel.model.LivePanelDataWrapper
import com.dornerio.tbapp.models.livePanel.model.LiveStatusConstants
import com.dornerio.tbapp.models.testpromotion.TestPromoStartParams
import com.dornerio.tbapp.test.TestQuestionsActivity

/**
 * Opens what a live test card's status offers, as the test rows do: START takes the quiz or the test (with its
 * instructions); CHECK and VIEW_RESULT open its result page, with the full analysis once the result is out.
 */
object LiveTestOpener {
    fun open(context: Context, live: LivePanelDataWrapper) = when {
        live.status != LiveStatusConstants.START -> TestPromotionActivity.start(context, TestPromoStartParams(live.id.orEmpty(), -1,
            live.status == LiveStatusConstants.VIEW_RESULT, DateUtils.parseServerTime(live.endTime), live.liveTest.testType,
            live.courseId.orEmpty(), live.title.orEmpty()))
        live.type == "QUIZ" -> DailyQuizAttemptActivity.startWithLanguageSelection(context, live.liveTest.languages, live.courseId, live.id, "Live Tests")
        else -> TestQuestionsActivity.start(context, live.id, "Live Test Banner")
    }
}
