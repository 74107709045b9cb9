package promotions

import android.content.Context
import app.payment.CourseClickEventBuilder
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.ProductClickedEvent
import com.dornerio.tbapp.models.exam.examEntitiesResponse.TestSeries

/** Reports the clicks on the test series cards of one screen, named by [screen]. */
class LessonsApiClient(private val screen: String) {

    /** A click on the test series card at [position]. */
    fun handleEvent(event: TestSeries, position: Int, context: Context) {
        val eventBuilder = CourseClickEventBuilder().apply {
            this.screen = this@LessonsApiClient.screen
            this.position = position
            productType = "TestSeries"
        }
        Analytics.logEvent(ProductClickedEvent(eventBuilder), context)
    }
}
