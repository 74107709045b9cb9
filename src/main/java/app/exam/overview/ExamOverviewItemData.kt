/*
 * Holds the optional target info and target that ExamOverviewView renders.
 */
package app.exam.overview

import com.dornerio.tbapp.models.examPages.info.Target
import com.dornerio.tbapp.models.examPages.info.TargetInfo

data class ExamOverViewItemData(
    val targetInfo: TargetInfo? = null,
    val target: Target? = null,
)
