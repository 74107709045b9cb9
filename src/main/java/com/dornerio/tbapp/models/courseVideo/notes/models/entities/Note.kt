package com.dornerio.tbapp.models.courseVideo.notes.models.entities

import androidx.annotation.Keep

/** One note on a video: text or an image, at a point of the video. */
@Keep
data class Note(
    var noteId: Int,
    var type: String,
    var imageUrl: String?,
    var offlineImagePath: String?,
    var text: String,
    var timeStamp: String,
    var serverTimeStamp: String
)
