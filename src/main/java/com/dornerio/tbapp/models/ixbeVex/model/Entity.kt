package com.dornerio.tbapp.models.ixbeVex.model

import androidx.annotation.Keep

@Keep
class Entity {
    var _id: String = ""
    var description: String = ""
    var id: String = ""
    /** Its place in a search result list. */
    var index: Int = 0
    /** Which search found it, on which page, at what server time; whether it ends the list. */
    var searchId: String? = null
    var searchPage: String? = null
    var curTime: String? = null
    var isLastItem: Boolean = false
    var instructors: List<Instructor>? = null
    var name: String = ""
    var passesTestPassStart: PassesTestPassStart = PassesTestPassStart()
    var statistics: Statistics = Statistics()
    var status: String = ""
    var tags: List<Tag>? = null
    var targets: List<TargetTitle>? = null
    var videoId: String = ""

    @Keep
    class PassesTestPassStart {
        var testPassStartsFrom: String = ""
    }

    @Keep
    class Statistics {
        var viewCount: Long = 0
    }

    /** A tag on the video: the class (id) it belongs to. */
    @Keep
    class Tag {
        var id: String = ""
        var name: String = ""
        var type: String = ""
    }

    @Keep
    class TargetTitle {
        var title: String = ""
    }
}
