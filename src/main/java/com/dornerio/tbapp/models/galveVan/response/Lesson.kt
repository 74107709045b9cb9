/*
 * Describes one lesson: its subject, chapter and section, progress, saved state, attempt dates and
 * untyped modules. Non-null fields default to empty or zero, so only modules, the two attempt
 * dates and the nested section-id list can be null.
 */
package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class Lesson {
    var accessObject: AccessObject = AccessObject()
    var chapterId: String = ""
    var chapterTitle: String = ""
    var completedModulesCount: Int = 0
    var groupTitle: String = ""
    var id: String = ""
    var isSaved: Boolean = false
    var modules: List<Any>? = null
    var attemptDate: String? = null
    var attemptDateString: String? = null
    var properties: Properties = Properties()
    var sectionId: String = ""
    var subjectId: String = ""

    @Keep
    class AccessObject {
        var galveVanSectionIds: List<SectionId>? = null
    }

    @Keep
    class SectionId {
        /**
         * Gson fills this from either an id or an _id key.
         */
        @SerializedName(value = "id", alternate = ["_id"]) var id: String = ""
    }

    @Keep
    class Properties {
        var iconUrl: String = ""
        var name: String = ""
    }
}
