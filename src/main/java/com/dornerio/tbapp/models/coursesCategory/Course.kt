package com.dornerio.tbapp.models.coursesCategory

import androidx.annotation.Keep

@Keep
class Course {
    var _id: String = ""
    var classInfo: ClassInfo = ClassInfo()
    var classProperties: ClassProperties = ClassProperties()
    var classesList: Any? = null
    var cost: Any? = null
    var courseLogo: String = ""
    var educatorsInfo: Any? = null
    var id: String = ""
    var index: Int = 0
    var isDemoModuleAvail: Boolean = false
    var isFree: Boolean = false
    var isPremium: Boolean = false
    var isSkillCourse: Boolean = false
    var liveClassCount: Int = 0
    var notesCount: Int = 0
    var numPurchased: Any? = null
    var oldCost: Any? = null
    var questionsCount: Int = 0
    var status: String = ""
    var studentTestimonials: Any? = null
    var testCount: Int = 0
    var titles: Any? = null
    var videosCount: Int = 0

    @Keep
    class ClassInfo {
        var classFeature: Any? = null
        var facultiesImage: String = ""
        var velviRaImage: String = ""
    }

    @Keep
    class ClassProperties {
        var classType: String = ""
        var color_2: Any? = null
        var showIxbeVexTag: Boolean = false
    }
}
