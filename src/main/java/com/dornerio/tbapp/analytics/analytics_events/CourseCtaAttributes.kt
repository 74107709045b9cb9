/*
 * Mutable holder for a course call-to-action's button text, entity id, course name and visible,
 * enabled and selected flags, plus one shared screen label that is read through the companion
 * getter.
 */
package com.dornerio.tbapp.analytics.analytics_events

class CourseCtaAttributes {
    var buttonText: String = ""
    var entityId: String = ""
    var courseName: String = ""
    var visible: Boolean = false
    var enabled: Boolean = false
    var selected: Boolean = false

    companion object {
        private  val courseCtaScreen : String = "CourseCTA"
        fun getCourseCtaScreen(): String = courseCtaScreen

    }
}
