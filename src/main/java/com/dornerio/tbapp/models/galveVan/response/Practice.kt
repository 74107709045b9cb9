/*
 * Describes a practice set: its section and chapter, display texts, the student's accuracy and
 * speed with their stage ints, and question progress. Counts appear twice: flat as quesCount and
 * completedQuestionsCount, and nested in meta and summary. These are separate fields, and neither
 * set fills the other.
 */
package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class Practice {
    @SerializedName(value = "id", alternate = ["_id"]) var id: String = ""
    var sectionId: String? = null
    var sectionTitle: String? = null
    var title: String? = null
    var chapterTitle: String = ""
    var groupTitle: String? = null
    var description: String? = null
    var iconUrl: String? = null
    var type: String = ""
    var accuracy: Double = 0.0
    var speed: Float = 0f
    var accuracyStage: Int = 0
    var speedStage: Int = 0
    var studentImages: List<String>? = null
    /**
     * Int? so that an absent count stays null rather than zero.
     */
    var completedStudentCount: Int? = null
    var completedQuestionsCount: Int = 0
    var meta: Meta = Meta()
    var quesCount: Int = 0
    var summary: Summary = Summary()

    @Keep
    class Meta {
        var lessonCount: Int = 0
        var questionCount: Int = 0
    }

    @Keep
    class Summary {
        var completedLessonCount: Int = 0
        var completedQuestionCount: Int = 0
    }
}
