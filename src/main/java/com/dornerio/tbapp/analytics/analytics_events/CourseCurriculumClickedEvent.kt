/*
 * Describes a click on a course curriculum as the course_curriculum_clicked event, sent to
 * Firebase and WebEngage. The same attributes yield two parameter forms: a Bundle fixed at
 * construction, and a map that buildMap rebuilds on every call through the inherited paramMap and
 * putParam.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.CourseCurriculumClickedAttributes
import java.util.HashMap

class CourseCurriculumClickedEvent(private val courseCurriculumClickedEventAttributes: CourseCurriculumClickedAttributes) : AnalyticsEvent() {

    override fun getEventName(): String = "course_curriculum_clicked"

    /**
     * Built once in the constructor, holding six string entries under the keys below.
     */
    private val bundle: Bundle = Bundle().apply {
        putString("productID", courseCurriculumClickedEventAttributes.productId)
        putString("productName", courseCurriculumClickedEventAttributes.productName)
        putString("productType", courseCurriculumClickedEventAttributes.productType)
        putString("clickText", courseCurriculumClickedEventAttributes.clickText)
        putString("screen", courseCurriculumClickedEventAttributes.screen)
        putString("category", courseCurriculumClickedEventAttributes.category)
    }

    override fun getParams(): Bundle = bundle

    /**
     * Delegates to buildMap and casts its HashMap<*, *> result, so each call returns a newly built
     * map.
     */
    override fun getParameterMap(): HashMap<String, Any> = buildMap() as HashMap<String, Any>

    override fun buildMap(): HashMap<*, *> {
        // Assigning a fresh map first keeps entries from an earlier call from carrying over.
        paramMap = HashMap<String, Any>()
        putParam("productID", courseCurriculumClickedEventAttributes.productId)
        putParam("productName", courseCurriculumClickedEventAttributes.productName)
        putParam("productType", courseCurriculumClickedEventAttributes.productType)
        putParam("clickText", courseCurriculumClickedEventAttributes.clickText)
        putParam("screen", courseCurriculumClickedEventAttributes.screen)
        // The category value goes under the key module here, while the Bundle stores it under
        // category.
        putParam("module", courseCurriculumClickedEventAttributes.category)
        return paramMap
    }

    /**
     * True for Firebase and WebEngage only; null or any other service gives false.
     */
    override fun supportsService(name: Analytics.ServicesName?): Boolean {
        return name === Analytics.ServicesName.FIREBASE || name === Analytics.ServicesName.WEB_ENGAGE
    }

    companion object
}
