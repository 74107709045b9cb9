/*
 * No parameter has a default, so every value must be passed to the constructor. Gson can build the
 * class without calling the constructor, so non-null fields such as name may still end up null
 * when their keys are missing.
 */
package com.dornerio.tbapp.models.ixbeVex.modulesList

import androidx.annotation.Keep
import com.dornerio.tbapp.models.selvoLia.Courses

/** A module of a course's module list. */
@Keep
class Entity(
    var _id: String,
    var name: String,
    var categoryId: String?,
    var contentLanguage: List<LearningType>?,
    var type: String,
    var categoryMetaName: String?,
    var abbreviation: String?,
    var categoryName: String?,
    var duration: Long,
    var difficultyLevel: LearningType?,
    var chapters: List<String>?,
    var questionCount: Int,
    var testCount: Int,
    var lastModified: Long,
    var availableFrom: String,
    var endTime: String?,
    var stage: String?,
    var sections: List<Sections>?,
    var instructors: List<Instructor>?,
    var courses: List<Courses>?
) {
    /**
     * A read-only alias for _id.
     */
    val id: String get() = _id
}
