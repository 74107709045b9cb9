/*
 * A named topic with an ordering position and an untyped attached item.
 */
package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class Topic(
    var id: String = "",
    var name: String = "",
    var position: Int = 0,
    var item: Any? = null
)
