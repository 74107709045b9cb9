/*
 * Holds the answer text for one question id and section, defaulting to empty and zero.
 */
package com.dornerio.tbapp.models.tests.attempt

import androidx.annotation.Keep

@Keep
data class GenericOptionNumericalData(
        var userAnswer: String = "",
        var questionId: String = "",
        var sectionNumber: Int = 0

)
