/*
 * Holds three question type strings: "mcq", "mamcq" and "numerical".
 */
package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep

@Keep
object ModelConstants {
    const val questionTypeMCQ = "mcq"
    const val questionTypeMAMCQ = "mamcq"
    const val questionTypeNumerical = "numerical"
}
