package com.dornerio.tbapp.models.selvoLia

import androidx.annotation.Keep

/** One week/lesson of a class summary with the progress of its modules. */
@Keep
data class ClassProgressModuleList(
    var _id: String = "",
    var modules: ArrayList<ProgressModule>? = null,
    var name: String? = null
)
