/*
 * Builds the payment_card_details_filled analytics event, sent only to Firebase. It stores the
 * card type alone and the card type joined with the bank.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.PaymentCardDetails
import com.dornerio.tbapp.analytics.Analytics

class PaymentCardDetailsFilledEvent(val cardDetails: PaymentCardDetails) : AnalyticsEvent() {
    override fun getEventName(): String = "payment_card_details_filled"

    private var eventBundle: Bundle
    override fun getEventBundle() = eventBundle

    init {
        eventBundle = Bundle()
        // The medium value joins type and bank with " - ", so a type T and a bank B give "T - B".
        eventBundle.putString(
            "medium",
            "${cardDetails.ppCardType} - ${cardDetails.ppCardBank}"
        )
        eventBundle.putString("type", cardDetails.ppCardType)
    }

    override fun isEnabledFor(serviceName: Analytics.ServicesName?): Boolean {
        return serviceName == Analytics.ServicesName.FIREBASE
    }
}
