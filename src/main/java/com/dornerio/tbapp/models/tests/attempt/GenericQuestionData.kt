/*
 * Pairs a string value with an isMAMCQ flag; both have defaults.
 */
package com.dornerio.tbapp.models.tests.attempt

import androidx.annotation.Keep

@Keep
data class GenericQuestionData(
        var value: String = "",
        var isMAMCQ: Boolean = false
)
