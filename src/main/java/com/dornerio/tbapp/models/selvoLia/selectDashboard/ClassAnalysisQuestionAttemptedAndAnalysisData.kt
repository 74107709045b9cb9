/*
 * Holds only the student's accuracy in a class, null when absent.
 */
package com.dornerio.tbapp.models.selvoLia.selectDashboard

import androidx.annotation.Keep

@Keep
class ClassAnalysisQuestionAttemptedAndAnalysisData(
    var myAccuracy: Double? = null
)
