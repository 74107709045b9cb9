/*
 * Wraps upcoming-classes data, which stays null when the reply lacks it.
 */
package com.dornerio.tbapp.models.tbSelect.suggestedCourses

import androidx.annotation.Keep

@Keep
class UpcomingClassesResponse(
    var data: UpcomingClassesData? = null
)
