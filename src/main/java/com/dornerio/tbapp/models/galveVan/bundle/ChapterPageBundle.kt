package com.dornerio.tbapp.models.galveVan.bundle

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/** What the chapter page opens with: the chapter, its subject, the first tab ("lesson" or "practice") and where it came from. */
@Keep
@Parcelize
data class ChapterPageBundle(
    var subjectId: String = "",
    var chapterId: String = "",
    var defaultScreen: String = "lesson",
    var type: String = "",
    var examName: String = ""
) : Parcelable
