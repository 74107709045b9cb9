/*
 * Holds only the classFrom text, which is null when not given.
 */
package com.dornerio.tbapp.models.selvoLia.selectDashboard

import androidx.annotation.Keep

@Keep
class CourseNotStarted(
    var classFrom: String? = null
)
