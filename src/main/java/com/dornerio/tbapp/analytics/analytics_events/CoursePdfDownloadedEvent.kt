/*
 * Turns a course PDF download into an analytics event for Firebase. The init block copies eight
 * string attributes into a Bundle under fixed keys. getBundle and getEventName then hand that
 * Bundle and the name course_pdf_downloaded to whatever code dispatches the event.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics.ServicesName
import com.dornerio.tbapp.analytics.analytics_events.attributes.CoursePdfDownloadedEventAttributes

class CoursePdfDownloadedEvent(coursePdfDownloadedEventAttributes:CoursePdfDownloadedEventAttributes):AnalyticsEvent() {
    /**
     * Starts empty and is replaced in init. This declaration must stay above the init block,
     * because initializers run in source order and one placed after init would reset the Bundle to
     * empty.
     */
    private var bundle: Bundle = Bundle()
    override fun getBundle() = bundle

    override fun getEventName(): String = "course_pdf_downloaded"

    override fun isEnabledFor(name: ServicesName?): Boolean {
        // Null and every service other than Firebase get false.
        return name == ServicesName.FIREBASE
    }

    companion object{
    }
    init {
        val bundle = Bundle()
        bundle.putString("productID",coursePdfDownloadedEventAttributes.getProductId())
        bundle.putString("productName",coursePdfDownloadedEventAttributes.getProductName())
        bundle.putString("screen",coursePdfDownloadedEventAttributes.getScreen())
        bundle.putString("clickText",coursePdfDownloadedEventAttributes.getClickText())
        bundle.putString("target",coursePdfDownloadedEventAttributes.getTarget())
        bundle.putString("entityName",coursePdfDownloadedEventAttributes.getEntityName())
        bundle.putString("entityID",coursePdfDownloadedEventAttributes.getEntityId())
        bundle.putString("type",coursePdfDownloadedEventAttributes.getType())
        // The local bundle shadows the property, so this. is needed to store the filled one.
        this.bundle = bundle
    }
}
