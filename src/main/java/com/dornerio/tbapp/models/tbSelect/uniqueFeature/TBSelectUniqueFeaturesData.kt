/*
 * Untyped unique-feature rows, kept in separate lists for skill courses and others.
 */
package com.dornerio.tbapp.models.tbSelect.uniqueFeature

import androidx.annotation.Keep

@Keep
data class TBSelectUniqueFeaturesData(
    var skillData: List<Any> = emptyList(),
    var data: List<Any> = emptyList()
)
