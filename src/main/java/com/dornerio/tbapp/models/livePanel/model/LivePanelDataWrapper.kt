package com.dornerio.tbapp.models.livePanel.model

import androidx.annotation.Keep
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest

/** One live test or quiz row of the live panel, with the CTA worked out for it. */
@Keep
data class LivePanelDataWrapper(
    val id: String?,
    val title: String?,
    val startTime: String?,
    val endTime: String?,
    val curTime: String?,
    val availTill: String?,
    val courseId: String?,
    val test: Any?,
    val testType: String?,
    val cta: Int,
    val analysisGenerated: Boolean = false,
    val analysisAfter: Long = 30
) {
    /** The card's current call to action; starts as [cta] and may move on to CHECK as the card is shown. */
    var status: Int = cta
    val isAnalysisGenerated get() = analysisGenerated
    val type get() = testType
    val currentTIme get() = curTime
    val availableTill get() = availTill
    val courseID get() = courseId

    /** The test or quiz this row stands for. */
    val liveTest: TestSeriesSectionTest get() = test as TestSeriesSectionTest
}
