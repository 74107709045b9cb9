package com.dornerio.tbapp.models.common

import androidx.annotation.Keep

@Keep
class Target {
    var _id: String = ""
    var enrolledSuperGroupsList: Any? = null
    var title: String = ""
    var id: String = ""
    var index: Int = 0
    var isClicked: Boolean = false
    var isEnrolled: Boolean = false
    var module: String = ""
    var properties: Properties = Properties()
    var searchId: String? = null
    var searchPage: String? = null
    var stats: Stats = Stats()
    var status: String = ""
    /** The exam family the exam belongs to, as the student's exam list names it. */
    var superGroupName: String = ""

    /** The targets call answers flat fields; the screens read them from [properties]. */
    fun setCustomProperties() {
        if (id.isEmpty()) id = _id
        if (properties.title.isEmpty()) properties.title = title
    }

    @Keep
    class Properties {
        var logo: String = ""
        var superGroupInfo: List<SuperGroup> = emptyList()
        var title: String = ""
    }

    @Keep
    class Stats {
        var studentCount: Int = 0
    }
}
