/*
 * Holds one live course's state, dates and details as mutable properties with no behaviour.
 */
package app.payment

import java.util.Date

class LiveLearnCourseInfo {

    var isLive: Boolean = false
    /**
     * Reading either date before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var liveLearnCourseStartDate: Date
    lateinit var liveLearnCourseEndDate: Date
    var isEnrolled: Boolean = false
    var courseName: String? = ""
    var courseCode: String? = ""
    /**
     * Starts at -1 and, being Int?, may also be set to null, which durationDays cannot be.
     */
    var maxStudents: Int? = -1
    var instructorName: String? = ""
    var seatCount: Int? = -1
    var language: String = ""
    var durationDays: Int = -1
    var batchLabel: String = ""
    var description: String? = ""
    var scheduleText: String = ""

    var room: String = ""
    var platform: String = ""
    var meetingUrl: String = ""
    var subjectTag: String = ""
    var thumbnailUrl: String = ""
}
