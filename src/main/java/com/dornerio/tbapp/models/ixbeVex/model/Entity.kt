package com.dornerio.tbapp.models.ixbeVex.model

import androidx.annotation.Keep

@Keep
class Entity {
    var _id: String = ""
    var description: String = ""
    var id: String = ""
    var instructors: Any? = null
    var name: String = ""
    var passesTestPassStart: PassesTestPassStart = PassesTestPassStart()
    var statistics: Statistics = Statistics()
    var status: String = ""
    var tags: Any? = null
    var targets: Any? = null
    var videoId: String = ""

    @Keep
    class PassesTestPassStart {
        var testPassStartsFrom: String = ""
    }

    @Keep
    class Statistics {
        var viewCount: Int = 0
    }
}
