/*
 * Models a screen_view event that carries only a screen attribute, built as a map. It is declared
 * supported by WEB_ENGAGE, BRANCH, MIX_PANEL and FB, but not by FIREBASE.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle

import com.dornerio.tbapp.analytics.Analytics

import app.payment.ScreenViewEventAttributes

class ScreenViewEvent2(screenViewEventAttributes: ScreenViewEventAttributes) : AnalyticsEvent() {
	
	private var attributes: ScreenViewEventAttributes = ScreenViewEventAttributes()
	
	init {
		attributes = screenViewEventAttributes
	}
	
	override fun getBundleForFB(): Bundle {
		return super.getBundleForFB()
	}
	
	override fun getEventName(): String {
		return "screen_view"
	}
	
	/**
	 * Builds a new one-entry map on each call. toMap and toMapAlt both read rawMap, so each of
	 * their calls rebuilds this map, and the two return the same content.
	 */
	override fun getRawMap(): HashMap<*, *> {
		map = HashMap()
		addToMap("screen", attributes.screen)
		return map
	}
	
	override fun isSupportedBy(services: Analytics.ServicesName?): Boolean {
		return when (services) {
			Analytics.ServicesName.WEB_ENGAGE -> true
			Analytics.ServicesName.BRANCH -> true
			Analytics.ServicesName.MIX_PANEL -> true
			Analytics.ServicesName.FB -> true
			else -> {
				false
			}
		}
	}
	
	override fun toMap(): HashMap<String?, Any?> {
		return rawMap as HashMap<String?, Any?>
	}
	
	override fun toMapAlt(): HashMap<String?, Any?> {
		return rawMap as HashMap<String?, Any?>
	}

	companion object
}
