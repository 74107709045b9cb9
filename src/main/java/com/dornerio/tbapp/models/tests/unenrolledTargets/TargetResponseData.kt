package com.dornerio.tbapp.models.tests.unenrolledTargets

import androidx.annotation.Keep

/** A target the student has not enrolled in, suggested after a test. */
@Keep
data class TargetResponseData(
    var id: String = "",
    var title: String? = null
)
