/*
 * Models a course card read from JSON: prices, purchase count, flags, optional content counts, and
 * nested class info and class properties. The JSON key _id fills _id, and id only reads it back.
 * Nested holders start non-null, while the counts, labelData and the search fields stay null when
 * absent.
 */
package com.dornerio.tbapp.models.coursesCategory

import com.dornerio.tbapp.models.tbSelect.suggestedCourses.LabelData
import androidx.annotation.Keep
import com.dornerio.tbapp.models.course.ClassFeature
import com.dornerio.tbapp.models.course.ClassType
import com.google.gson.annotations.SerializedName

/** A course card in course lists, categories and search results. */
@Keep
class Course {
    @SerializedName("_id") var _id: String = ""
    var titles: String = ""
    /** The screen the course is shown on, for the course page it opens. */
    var screen: String = ""
    var courseLogo: String = ""
    var cost: Int = 0
    var oldCost: Int = 0
    var numPurchased: Int = 0
    var isDemoModuleAvail: Boolean = false
    var isFree: Boolean = false
    var isPremium: Boolean = false
    var isSkillCourse: Boolean = false
    /**
     * These counts are boxed Ints, so null means the key was absent and differs from a real 0.
     */
    var liveClassCount: Int? = null
    var notesCount: Int? = null
    var questionsCount: Int? = null
    var testCount: Int? = null
    var videosCount: Int? = null
    var status: String = ""
    var index: Int = 0
    var searchId: String? = null
    var searchPage: String? = null
    var classInfo: ClassInfo = ClassInfo()
    var classProperties: ClassProperties = ClassProperties()
    var labelData: LabelData? = null

    val id: String get() = _id

    @Keep
    class ClassInfo {
        var classFeature: ClassFeature? = null
        var facultiesImage: String? = null
        var velviRaImage: String? = null
    }

    @Keep
    class ClassProperties {
        /**
         * classType starts as a new ClassType, so readers need no null check when the key is
         * missing.
         */
        var classType: ClassType = ClassType()
        var showIxbeVexTag: Boolean = false
        /** The card's colour (ARGB). */
        var color: Int = 0
    }
}
