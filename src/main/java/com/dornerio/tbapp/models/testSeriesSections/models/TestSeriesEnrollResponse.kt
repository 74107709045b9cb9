package com.dornerio.tbapp.models.testSeriesSections.models

import androidx.annotation.Keep

/** The answer to enrolling in a test series. */
@Keep
class TestSeriesEnrollResponse {
    var success: Boolean = false
    var message: String? = null
}
