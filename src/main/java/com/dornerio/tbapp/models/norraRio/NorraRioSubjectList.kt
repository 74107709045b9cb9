/*
 * Wraps a list of Subject entries, empty by default.
 */
package com.dornerio.tbapp.models.norraRio

import androidx.annotation.Keep

@Keep
data class NorraRioSubjectList(
    var subjectList: ArrayList<Subject> = ArrayList()
)
