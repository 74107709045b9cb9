package com.dornerio.tbapp.models.course.demo

import androidx.annotation.Keep

@Keep
class CourseDemoResponse {
    var curTime: String = ""
    var data: Data = Data()

    @Keep
    class Data {
        var entities: Any? = null
        var sectionModule: ArrayList<SectionModule>? = null
    }

    /** A module of the course's demo: its section and whether it is a free demo class. */
    @Keep
    class SectionModule {
        var sectionId: String = ""
        var isDemoClass: Boolean = false
        var type: String = ""
        var startTime: String = ""
        var availableFrom: String = ""
        var dateToConsider: String = ""
    }
}
