package com.dornerio.tbapp.models.testpromotion

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import java.util.Date

/** What the test promotion screen opens with ("start_params"). */
@Parcelize
@Keep
data class TestPromoStartParams @JvmOverloads constructor(
    val testId: String,
    val flag: Int,
    val isFullAnalysis: Boolean,
    val endTime: Date,
    val type: String,
    val courseId: String,
    val testName: String = "",
    val isLiveModule: Boolean = false,
    val shouldShowFeedback: Boolean = false,
    val isQuiz: Boolean = false,
    val isScholarshipTest: Boolean = false,
    val scholarshipId: String = "",
    val showTestTarget: Boolean = false,
    val isReattempt: Boolean = false
) : Parcelable
