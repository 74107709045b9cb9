package com.dornerio.tbapp.models.testSeries.explore

import androidx.annotation.Keep

@Keep
class TestSeriesExploreSectionTitle
