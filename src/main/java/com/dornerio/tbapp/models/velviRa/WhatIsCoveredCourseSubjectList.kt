/*
 * Wraps Data, whose subjects list stays null until it is set.
 */
package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
data class WhatIsCoveredCourseSubjectList(
    var data: Data = Data()
) {
    data class Data(
        var subjects: List<WhatIsCoveredSubject>? = null
    )
}
