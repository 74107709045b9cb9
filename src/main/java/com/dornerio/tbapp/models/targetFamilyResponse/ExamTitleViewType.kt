/*
 * A list row showing one exam name, empty by default.
 */
package com.dornerio.tbapp.models.targetFamilyResponse

import androidx.annotation.Keep

@Keep
data class ExamTitleViewType(
    var examName: String = ""
)
