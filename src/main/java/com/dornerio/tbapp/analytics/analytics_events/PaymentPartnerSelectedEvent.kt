/*
 * Builds a FIREBASE-only payment_partner_selected event whose bundle carries the medium and ppId
 * of the given PaymentPartnerAttributes.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle

import com.dornerio.tbapp.analytics.Analytics

import app.payment.PaymentPartnerAttributes

class PaymentPartnerSelectedEvent(private val attributes: PaymentPartnerAttributes) :
	AnalyticsEvent() {
	
	private val bundle = Bundle()
	
	init {
		// Calling getAttributes() works inside init because the constructor property is assigned
		// before this block runs.
		bundle.run {
			putString("medium", getAttributes().medium)
			putString("ppId", getAttributes().ppId)
		}
	}
	
	override fun getBundle(): Bundle {
		return bundle
	}
	
	override fun getEventName(): String {
		return "payment_partner_selected"
	}
	
	override fun isSupportedBy(services: Analytics.ServicesName?): Boolean {
		return services == Analytics.ServicesName.FIREBASE
	}
	
	fun getAttributes(): PaymentPartnerAttributes {
		return attributes
	}

	companion object
}
