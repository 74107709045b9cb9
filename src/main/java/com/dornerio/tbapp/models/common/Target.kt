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
    var module: Any? = null
    var properties: Any? = null
    var searchId: String = ""
    var searchPage: Int = 0
    var stats: Any? = null
    var status: String = ""
}
