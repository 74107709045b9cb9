/*
 * Holds one resource title, empty by default.
 */
package com.dornerio.tbapp.models.courseResource

import androidx.annotation.Keep

@Keep
class ResourceEntityModel(
    var title: String = ""
)
