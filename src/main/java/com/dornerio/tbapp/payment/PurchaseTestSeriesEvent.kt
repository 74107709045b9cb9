package com.dornerio.tbapp.payment

import com.dornerio.tbapp.models.testSeriesSections.models.TestSeries

/** EventBus request to a payment screen to buy [testSeries]. */
class PurchaseTestSeriesEvent(val testSeries: TestSeries)
