package com.dornerio.tbapp.models.tests.solutions.speedDialog

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/** What the speed dialog shows for one question: the student's time against the others'. */
@Parcelize
@Keep
data class SpeedDetailsDialogParams(
    val quesNum: String = "",
    val timeTaken: String = "",
    val averageTime: String = "",
    val bestTime: String = ""
) : Parcelable
