package com.dornerio.tbapp.models.course.practice.viewTypes

import androidx.annotation.Keep

@Keep
class CytaNoAnalysisHeaderViewType {
    var isActive: Boolean = false
    var marks: Marks? = null
    var name: String = ""

    /** Marks of the attempt: obtained out of total, and what one correct / incorrect answer is worth. */
    @Keep
    class Marks(var total: Double, var obtained: Double, var posM: Double, var negM: Double?)
}
