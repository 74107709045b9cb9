package com.dornerio.tbapp.models.norraRio.api.savedItems

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A saved entity (a video): its id, title and the subject it is saved under. */
@Keep
class SavedEntityListData(
    @SerializedName(value = "videoId", alternate = ["id"]) var id: String = "",
    var title: String = "",
    var subjectId: String = "",
    var subjectName: String = ""
)
