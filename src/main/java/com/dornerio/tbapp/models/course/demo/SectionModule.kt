package com.dornerio.tbapp.models.course.demo

import androidx.annotation.Keep

/** One module of a course demo's section list; [dateToConsider] is set on the app side for sorting. */
@Keep
class SectionModule {
    var id: String = ""
    var sectionId: String = ""
    var type: String = ""
    var startTime: String = ""
    var availableFrom: String = ""
    var isDemoClass: Boolean = false
    var dateToConsider: String = ""
}
