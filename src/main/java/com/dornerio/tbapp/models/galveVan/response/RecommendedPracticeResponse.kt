/*
 * Its nested Practice is a type separate from the response package's Practice: it has no section
 * id, type, meta or summary. Its id has no SerializedName alternate, so an _id key does not fill
 * it.
 */
package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

/** The practice sets suggested to the student for a group, with their progress. */
@Keep
class RecommendedPracticeResponse {
    var practices: List<Practice>? = null

    @Keep
    class Practice {
        var id: String = ""
        var title: String? = null
        var sectionTitle: String? = null
        var chapterTitle: String = ""
        var description: String? = null
        var iconUrl: String? = null
        var accuracy: Double = 0.0
        var speed: Float = 0f
        var accuracyStage: Int = 0
        var speedStage: Int = 0
        var quesCount: Int = 0
        var completedQuestionsCount: Int = 0
        /**
         * Int? so that an absent count stays null.
         */
        var completedStudentCount: Int? = null
        var studentImages: List<String>? = null
    }
}
