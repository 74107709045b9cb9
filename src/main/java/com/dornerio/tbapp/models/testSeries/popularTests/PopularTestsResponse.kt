package com.dornerio.tbapp.models.testSeries.popularTests

import androidx.annotation.Keep

@Keep
class PopularTestsResponse
