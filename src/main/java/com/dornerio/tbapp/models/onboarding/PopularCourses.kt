/*
 * Wraps one Data, so its targets list is read from under a "data" key.
 */
package com.dornerio.tbapp.models.onboarding

import androidx.annotation.Keep

@Keep
data class PopularCourses(
    var data: Data = Data()
)
