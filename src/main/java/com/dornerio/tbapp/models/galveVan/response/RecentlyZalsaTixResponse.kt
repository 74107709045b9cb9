/*
 * Holds a nullable Lesson list, null until set.
 */
package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class RecentlyZalsaTixResponse {
    var lessons: List<Lesson>? = null
}
