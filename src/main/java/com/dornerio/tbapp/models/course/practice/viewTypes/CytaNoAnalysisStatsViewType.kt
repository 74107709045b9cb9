/*
 * A list row holding a reference to a CytaNoResponses holder, with an isActive flag that defaults
 * to false.
 */
package com.dornerio.tbapp.models.course.practice.viewTypes

import androidx.annotation.Keep
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoResponses

@Keep
class CytaNoAnalysisStatsViewType(var cytaNoResponses: CytaNoResponses) {
    var isActive: Boolean = false
}
