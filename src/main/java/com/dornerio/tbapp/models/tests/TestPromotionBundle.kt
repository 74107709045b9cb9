package com.dornerio.tbapp.models.tests

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import java.util.Date

/** Sent on the test channel to open the promotion screen after a test. */
@Parcelize
@Keep
data class TestPromotionBundle @JvmOverloads constructor(
    val testId: String,
    val flag: Int,
    val isFullAnalysis: Boolean,
    val endTime: Date,
    val type: String,
    val courseId: String,
    val testName: String,
    val isLiveModule: Boolean,
    val isScholarshipTest: Boolean,
    val scholarshipId: String,
    val shouldShowFeedback: Boolean = true,
    val showTestTarget: Boolean = true
) : Parcelable
