/*
 * A doubt's description text together with an untyped imageList field.
 */
package com.dornerio.tbapp.models.dnd

import androidx.annotation.Keep

@Keep
class DoubtDescription(
    var description: String = "",
    var imageList: Any? = null
)
