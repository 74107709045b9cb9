/*
 * Same shape as MainContent: an optional logo and an optional value.
 */
package com.dornerio.tbapp.models.pageScreen

import androidx.annotation.Keep

@Keep
data class SubContent(
    var logo: String? = null,
    var value: String? = null
)
