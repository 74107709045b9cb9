package com.dornerio.tbapp.payment

import com.dornerio.tbapp.models.testSeriesSections.models.TestSeries

/** Posted on the EventBus when a locked test asks its screen to open the purchase dialog of its series. */
class PurchaseDialogEvent(val testSeries: TestSeries?)
