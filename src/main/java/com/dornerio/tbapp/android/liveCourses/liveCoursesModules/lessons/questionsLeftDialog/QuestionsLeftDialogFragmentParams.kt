package com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.questionsLeftDialog

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the questions-left dialog shows: the module, its type (Practice, Test ...) and how many questions are left. */
@Parcelize
class QuestionsLeftDialogFragmentParams(
    val moduleName: String,
    val moduleType: String,
    val questionsLeft: String
) : Parcelable
