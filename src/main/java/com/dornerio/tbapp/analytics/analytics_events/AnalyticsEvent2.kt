package com.dornerio.tbapp.analytics.analytics_events

/** The event type that launchers accept under this name: any event Analytics dispatches. */
typealias AnalyticsEvent2 = AnalyticsEvent
