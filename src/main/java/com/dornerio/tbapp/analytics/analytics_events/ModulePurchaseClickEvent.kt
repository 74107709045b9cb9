/*
 * Records a module's buy button for Firebase only, from two model objects combined into one map at
 * construction. Keys whose value is null are dropped. getMap exists, but isEnabledFor refuses
 * WebEngage.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.models.moduleList.ModuleListBundle
import com.dornerio.tbapp.models.unpurchasedModuleList.UnpurchasedCourseModuleListBundle

/** The buy button of a module in a course the student has not bought: the course and the module. */
class ModulePurchaseClickEvent(course: ModuleListBundle, module: UnpurchasedCourseModuleListBundle) : AnalyticsEvent() {

    /**
     * productID comes from the course's courseId and courseID from the module's courseId, so the
     * two can differ. For example, a null sectionId leaves out the "sectionID" key.
     */
    private val attributes = hashMapOf<String, Any?>(
        "productName" to course.productName, "productID" to course.courseId, "sectionID" to course.sectionId,
        "cost" to course.cost, "moduleID" to module.moduleId, "courseID" to module.courseId
    ).filterValues { it != null }.mapValues { it.value as Any }

    override fun getEventName(): String = "module_purchase_click"

    /**
     * Both payloads are copies, so the stored map stays as it was built.
     */
    override fun getBundle(): Bundle = toBundle(HashMap(attributes))

    override fun getMap(): HashMap<String, Any> = HashMap(attributes)

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean = name == Analytics.ServicesName.FIREBASE
}
