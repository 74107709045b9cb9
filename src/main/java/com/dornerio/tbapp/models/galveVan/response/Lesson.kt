package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class Lesson {
    var accessObject: AccessObject = AccessObject()
    var chapterId: String = ""
    var chapterTitle: String = ""
    var completedModulesCount: Int = 0
    var groupTitle: String = ""
    var id: String = ""
    var isSaved: Boolean = false
    var modules: Any? = null
    var properties: Properties = Properties()
    var sectionId: String = ""
    var subjectId: String = ""

    @Keep
    class AccessObject {
        var galveVanSectionIds: Any? = null
    }

    @Keep
    class Properties {
        var iconUrl: String = ""
        var name: String = ""
    }
}
