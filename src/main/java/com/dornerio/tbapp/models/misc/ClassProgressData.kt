/*
 * Holds a ClassSummary, a count defaulting to zero and a message.
 */
package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep
import com.dornerio.tbapp.models.selvoLia.ClassSummary

@Keep
class ClassProgressData(
    var classes: ClassSummary,
    var count: Int = 0,
    var message: String = ""
)
