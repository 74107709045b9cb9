/*
 * Parcelable chapter arguments, so it can travel in an Intent or Bundle; only examName is optional
 * and defaults to null.
 */
package com.dornerio.tbapp.models.galveVan.bundle

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class ChapterLessonsBundle(
    val subjectId: String,
    val chapterId: String,
    val pageType: String,
    val examName: String? = null
) : Parcelable
