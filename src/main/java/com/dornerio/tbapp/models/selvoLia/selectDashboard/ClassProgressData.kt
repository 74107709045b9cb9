/*
 * Holds only the class progress value, which is null when absent.
 */
package com.dornerio.tbapp.models.selvoLia.selectDashboard

import androidx.annotation.Keep

@Keep
class ClassProgressData(
    var classProgress: Double? = null
)
