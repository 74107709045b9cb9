package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.AnalyticsEventBuilder3
import attributes.SelectScreenVisitEventAttributes
import com.dornerio.tbapp.analytics.Analytics.ServicesName

class SelectScreenVisitEvent(selectScreenVisitEventAttributes:SelectScreenVisitEventAttributes): AnalyticsEvent() {

    private var bundle: Bundle = Bundle()
    override fun getBundle() = bundle
    override fun getEventName(): String = "custom_pageview"

    override fun isEnabledFor(name: ServicesName?): Boolean {
        return name == ServicesName.FIREBASE
    }

    /** A visit a screen describes with its event builder: the builder's category, and its screen path as the page. */
    constructor(builder: AnalyticsEventBuilder3) : this(SelectScreenVisitEventAttributes().apply {
        category = builder.category
        pageURL = builder.screenPath
    })

    /** A visit a screen describes with its data action (the category) and payload (the page). */
    constructor(builder: app.payment.AnalyticsEventBuilder) : this(SelectScreenVisitEventAttributes().apply {
        category = builder.dataAction
        pageURL = builder.dataPayLoad
    })

    /** A visit a screen describes with its screen (the category) and screen path (the page). */
    constructor(attributes: eventattributes.ScreenVisitAttributes) : this(SelectScreenVisitEventAttributes().apply {
        category = attributes.screen
        pageURL = attributes.screenPath
    })

    /** A selling page visited: its screen (the category) and screen~product id (the page). */
    constructor(attributes: app.payment.SelectScreenVisitedAttributes) : this(SelectScreenVisitEventAttributes().apply {
        category = attributes.screen
        pageURL = attributes.id
    })

    /** A course entity visited: its screen (the category) and its event label (the page). */
    constructor(attributes: eventattributes.SelectScreenVisitAttributes) : this(SelectScreenVisitEventAttributes().apply {
        category = attributes.screen
        pageURL = attributes.eventLabel
    })

    /** A course entity visited: its entity type (the category) and entity id (the page). */
    constructor(attributes: eventattributes.SelectVisitEventAttributes) : this(SelectScreenVisitEventAttributes().apply {
        category = attributes.entityType
        pageURL = attributes.entityId
    })

    companion object{
    }

    /**
     * Runs after the bundle property initializer above, so this filled bundle replaces the empty
     * one. Moved above it, the bundle would be reset to empty.
     */
    init {
        val bundle = Bundle()
        bundle.putString("category", selectScreenVisitEventAttributes.getCategory())
        bundle.putString("pageURL",selectScreenVisitEventAttributes.getPageURL())
        this.bundle = bundle
    }
}
