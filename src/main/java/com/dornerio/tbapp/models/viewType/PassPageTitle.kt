package com.dornerio.tbapp.models.viewType

import androidx.annotation.Keep

/** The pass sheet's header: exams covered, students with a pass, mock tests and papers, with student pictures. */
@Keep
data class PassPageTitle(
    var examCount: String? = null,
    var activeGlobalPasses: Stat? = null,
    var mockTests: Stat? = null,
    var pypCount: Stat? = null,
    var students: List<String>? = null
) {
    /** One figure of the header: [count] as shown ("1,200+"), [countInt] as a number, and its label. */
    @Keep
    data class Stat(var count: String? = null, var countInt: Int? = null, var title: String? = null)
}
