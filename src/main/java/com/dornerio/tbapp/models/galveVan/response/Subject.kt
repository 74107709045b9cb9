/*
 * Holds a subject as Gson reads it: lesson and question counts in Meta, display fields in
 * Properties, and completion figures in Summary.
 */
package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class Subject {
    /**
     * Gson fills id from either the "id" or the "_id" key, so both payload shapes map to this one
     * field.
     */
    @SerializedName(value = "id", alternate = ["_id"]) var id: String = ""
    var meta: Meta? = null
    var properties: Properties? = Properties()
    var summary: Summary? = null

    @Keep
    class Properties {
        var title: String = ""
        var bgColor: String? = null
        var logo: String? = null
        var bgImage: String? = null
    }

    @Keep
    class Meta {
        var lessonCount: Int = 0
        var questionCount: Int = 0
    }

    @Keep
    class Summary {
        var studentImages: List<String>? = null
        var completedStudentCount: Int = 0
        var completedLessonCount: Int = 0
        var completedQuestionCount: Int = 0
    }
}
