package com.dornerio.tbapp.models.tests

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/** Asks the test channel to go back to a lesson's module list. */
@Parcelize
@Keep
class StartLessonExploreFragmentParams(val lessonId: String?, val courseId: String?, val from: String?) : Parcelable
