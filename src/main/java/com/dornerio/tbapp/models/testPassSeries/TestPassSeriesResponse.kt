package com.dornerio.tbapp.models.testPassSeries

import androidx.annotation.Keep

@Keep
class TestPassSeriesResponse {
    /** Reading it fails when the reply carried no data. */
    lateinit var data: ArrayList<TestPassSeriesData>
}
