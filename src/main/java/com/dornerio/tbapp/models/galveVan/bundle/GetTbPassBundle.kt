/*
 * Four display strings, empty by default; as a data class, instances with equal contents compare
 * equal.
 */
package com.dornerio.tbapp.models.galveVan.bundle

import androidx.annotation.Keep

@Keep
data class GetTbPassBundle(
    var title: String = "",
    var highLightText: String = "",
    var description: String = "",
    var buttonAction: String = ""
)
