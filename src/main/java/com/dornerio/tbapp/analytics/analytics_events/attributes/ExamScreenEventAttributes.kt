package com.dornerio.tbapp.analytics.analytics_events.attributes

/** What an exam screen event reports: the screen, the section touched, the event's name and type. */
class ExamScreenEventAttributes(
    val screenName: String,
    val screenSection: String,
    val eventName: String,
    val eventType: String
)
