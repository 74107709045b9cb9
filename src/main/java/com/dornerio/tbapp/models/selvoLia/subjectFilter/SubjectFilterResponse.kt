/*
 * Gson model of the subjects reply. subjects may be null, and isInitialized defaults to false.
 */
package com.dornerio.tbapp.models.selvoLia.subjectFilter

import androidx.annotation.Keep

@Keep
data class SubjectFilterResponse(
    var isInitialized: Boolean = false,
    var data: Data = Data()
) {
    data class Data(
        var subjects: ArrayList<SubjectFilter>? = null
    )
}
