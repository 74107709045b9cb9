package com.dornerio.tbapp.models.tests

import androidx.annotation.Keep
import java.util.Date

/** As TestPromotionBundle, for a test inside a course section: the promotion screen then offers the section's next activity. */
@Keep
class TestPromotionBundleWithNextActivityLayout(
    val testId: String,
    val flag: Int,
    val isFullAnalysis: Boolean,
    val endTime: Date,
    val type: String,
    val courseId: String,
    val testName: String,
    val isLive: Boolean?,
    val shouldShowFeedback: Boolean,
    val isScholarshipTest: Boolean,
    val scholarshipId: String,
    val showTestTarget: Boolean,
    val sectionId: String?,
    val sectionName: String?,
    val instanceFrom: String?,
    val courseName: String?
)
