package com.dornerio.tbapp.models.velviRa

import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.course.demo.CourseDemoResponse
import com.dornerio.tbapp.models.events.EventGsonStudent
import com.dornerio.tbapp.models.events.EventGsonTBPasses

/**
 * A course selling page as the repositories assemble it: the course, what the page lists in
 * display order ([items]), and the enrollment state and label its header shows.
 */
data class VelviRaResponse(
    val courseResponse: CourseResponse,
    val courseDemo: CourseDemoResponse?,
    val student: EventGsonStudent?,
    val passes: EventGsonTBPasses?,
    val items: MutableList<Any>,
    val isEnrollmentClosed: Boolean,
    val hasRequestCallbackTracked: RequestCallbackStatusResponse?,
    val labels: String?
) {
    val itemList: MutableList<Any> get() = items
    val courseDemoResponse: CourseDemoResponse? get() = courseDemo
    val isEnrollmentOver: Boolean get() = isEnrollmentClosed
    val label: String? get() = labels
}
