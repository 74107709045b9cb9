package com.dornerio.tbapp.models.tests

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/** Opens a quiz's solutions: by course and quiz, or (outside a course) by quiz, lesson and parent. */
@Parcelize
@Keep
class DailyQuizSolutionActivityParams(
    val quizId: String,
    val courseId: String = "",
    val isFromNonCourseEntity: Boolean = false,
    val lessonId: String = "",
    val parentId: String = "",
    val parentType: String = ""
) : Parcelable
