/*
 * Records a course-module action as a Firebase event whose Bundle carries five caller-supplied
 * strings, any of which may be null. The event name is always "Download", whatever action is
 * passed; the action itself goes under the "action" key.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics

class CourseModuleEvent(screenCategory: String?, courseName: String?, action: String?,
                        entityId: String?,
                        entityName: String?) : AnalyticsEvent() {

    private val eventName: String = "Download"
    /**
     * Created here, before the init block below runs, because Kotlin runs property initialisers
     * and init blocks in declaration order. Moving init above this line would call putString on a
     * field that is not yet set.
     */
    private val bundle: Bundle = Bundle()
    override fun getEventName(): String {
        return eventName
    }

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun isForService(servicesName: Analytics.ServicesName?): Boolean {
        return servicesName == Analytics.ServicesName.FIREBASE
    }

    init {
        bundle.putString("screenCategory", screenCategory)
        bundle.putString("courseName", courseName)
        bundle.putString("action", action)
        bundle.putString("entityID", entityId)
        bundle.putString("entityName", entityName)
    }

}
