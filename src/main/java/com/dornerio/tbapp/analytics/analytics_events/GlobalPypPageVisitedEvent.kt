/*
 * Records a visit to the global PYP page for Firebase and WebEngage. It takes no input: the Bundle
 * and the map each hold one fixed screen entry, Global PYP Screen.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import java.util.HashMap

class GlobalPypPageVisitedEvent() : AnalyticsEvent() {

    override fun getEventName(): String = "global_pyp_page_visited"

    private val bundle: Bundle = Bundle().apply {
        putString("screen", "Global PYP Screen")
    }

    override fun getParams(): Bundle = bundle

    /**
     * Starts from a new map on each call, adds the single screen entry through the inherited
     * putParam, then casts the result.
     */
    override fun getParameterMap(): HashMap<String, Any> {
        paramMap = HashMap<String, Any>()
        putParam("screen", "Global PYP Screen")
        return paramMap as HashMap<String, Any>
    }

    override fun supportsService(name: Analytics.ServicesName?): Boolean {
        return name === Analytics.ServicesName.FIREBASE || name === Analytics.ServicesName.WEB_ENGAGE

    }

    companion object
}
