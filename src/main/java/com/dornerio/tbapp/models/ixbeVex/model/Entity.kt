package com.dornerio.tbapp.models.ixbeVex.model

import androidx.annotation.Keep

@Keep
class Entity {
    var _id: String = ""
    var description: String = ""
    var id: String = ""
    var instructors: Any? = null
    var name: String = ""
    var passesTestPassStart: Any? = null
    var statistics: Any? = null
    var status: String = ""
    var tags: Any? = null
    var targets: Any? = null
    var videoId: String = ""
}
