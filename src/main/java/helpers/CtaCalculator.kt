package helpers

import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.livePanel.model.LiveStatusConstants
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest

/** The live panel's call to action for a live test or quiz at the server's time. */
object CtaCalculator {

    /**
     * Before the start: REGISTERED when the test's id is among the user's registrations, else
     * REGISTER; until the end: START; after it: TIMEOVER.
     */
    fun calculate(test: TestSeriesSectionTest, curTime: String, registeredIds: List<String>?): Int {
        val now = DateUtils.parseServerTime(curTime)
        return when {
            now.before(DateUtils.parseServerTime(test.startTime)) ->
                if (registeredIds?.contains(test.id) == true) LiveStatusConstants.REGISTERED
                else LiveStatusConstants.REGISTER
            now.before(DateUtils.parseServerTime(test.endTime)) -> LiveStatusConstants.START
            else -> LiveStatusConstants.TIMEOVER
        }
    }
}
