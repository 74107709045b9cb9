/*
 * Wraps the targets list; data may be null despite its empty default.
 */
package com.dornerio.tbapp.models.tests.unenrolledTargets

import androidx.annotation.Keep

@Keep
data class TargetsResponse(
    var data: List<TargetResponseData>? = emptyList()
)
