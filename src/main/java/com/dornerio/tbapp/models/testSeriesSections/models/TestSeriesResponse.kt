package com.dornerio.tbapp.models.testSeriesSections.models

import androidx.annotation.Keep

@Keep
class TestSeriesResponse {
    var testSeries: TestSeries = TestSeries()
}
