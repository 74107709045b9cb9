/*
 * Describes a chapter: its title, lesson and question totals in meta, and the student's completed
 * counts in summary; meta and summary default to zero-filled objects, while properties may be
 * null.
 */
package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class Chapter {
    /**
     * Gson reads either the id or the _id key into this field.
     */
    @SerializedName(value = "id", alternate = ["_id"]) var id: String = ""
    var subId: String = ""
    var groupTitle: String? = null
    var properties: Properties? = null
    var meta: Meta = Meta()
    var summary: Summary = Summary()

    @Keep
    class Properties {
        var title: String = ""
    }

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
