/*
 * A heading made of a server string and an Int, which defaults to 0.
 */
package com.dornerio.tbapp.models.passes

import androidx.annotation.Keep

@Keep
data class PassTitleHeading(
    var serverString: String = "",
    var localString: Int = 0
)
