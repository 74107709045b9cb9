package com.dornerio.tbapp.models.tests

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/** Asks the test channel to show how many questions are left before the student leaves a module. */
@Parcelize
@Keep
class OpenQuestionsLeftDialogFragmentParams(val questionsLeft: String, val moduleName: String, val moduleType: String) : Parcelable
