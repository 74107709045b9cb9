/*
 * Describes an exam for its screen through one optional Details: display fields, enrolment and
 * course flags, four section flags, a group reference, and lists of super groups and
 * notifications.
 */
package com.dornerio.tbapp.models.exam.examScreen

import androidx.annotation.Keep
import com.dornerio.tbapp.models.galveVan.response.GroupID

/** The exam screen's payload: the exam's details. */
@Keep
class Data {
    var details: Details? = null

    @Keep
    class Details {
        var id: String = ""
        var title: String? = null
        var logo: String? = null
        var bgImage: String? = null
        var studentCount: Long = 0
        var studentImages: List<String>? = null
        var isEnrolled: Boolean = false
        var isSkillCourse: Boolean = false
        var tabs: List<String>? = null
        var group: GroupID? = null
        var superGroupInfo: List<SuperGroupInfo>? = null
        /**
         * Starts as an empty mutable list, so callers can add to it without a null check.
         */
        var notifications: ArrayList<Notification> = ArrayList()
        var showInfoAndUpdates: Boolean = false
        var showPrepStrategies: Boolean = false
        var showPyp: Boolean = false
        var showDoubts: Boolean = false
        /**
         * A count kept beside showInfoAndUpdates; zero by default.
         */
        var infoAndUpadatesNewCount: Int = 0
    }

    @Keep
    class SuperGroupInfo {
        var id: String? = null
    }

    @Keep
    class Notification {
        var id: String? = null
        var text: String? = null
    }
}
