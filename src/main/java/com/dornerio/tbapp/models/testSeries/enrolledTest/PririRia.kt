package com.dornerio.tbapp.models.testSeries.enrolledTest

import androidx.annotation.Keep
import com.dornerio.tbapp.models.livePanel.model.TestSeries

/** The test series the student is enrolled in. */
@Keep
class PririRia {
    var testSeries: List<TestSeries> = emptyList()
}
