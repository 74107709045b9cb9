/*
 * Holds only the student's rank in a class, null when absent.
 */
package com.dornerio.tbapp.models.selvoLia.selectDashboard

import androidx.annotation.Keep

@Keep
class ClassAnalysisRankAndScoreData(
    var myRank: Int? = null
)
