/*
 * Holds one subtitle whose title is an Int rather than text.
 */
package com.dornerio.tbapp.models.scholarshipTest.survey

import androidx.annotation.Keep

@Keep
data class ScholarshipSurveySubtitleItem(
    var title: Int = 0
)
