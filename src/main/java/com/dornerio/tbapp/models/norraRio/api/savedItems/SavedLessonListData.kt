package com.dornerio.tbapp.models.norraRio.api.savedItems

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A lesson the student saved: the lesson's id, its title and the subject it belongs to. */
@Keep
data class SavedLessonListData(
    @SerializedName(value = "lessonId", alternate = ["lid"]) var id: String = "",
    var title: String = "",
    var subjectId: String = "",
    var subjectName: String = "",
    var chapterId: String = ""
)
