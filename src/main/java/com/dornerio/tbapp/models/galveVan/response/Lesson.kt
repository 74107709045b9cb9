package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class Lesson {
    var accessObject: Any? = null
    var chapterId: String = ""
    var chapterTitle: String = ""
    var completedModulesCount: Int = 0
    var groupTitle: String = ""
    var id: String = ""
    var isSaved: Boolean = false
    var modules: Any? = null
    var properties: Any? = null
    var sectionId: String = ""
    var subjectId: String = ""
}
