/*
 * A card row whose only content is a string resource id.
 */
package com.dornerio.tbapp.models.testSeries.explore

import androidx.annotation.Keep

@Keep
data class ViewCalveVioCard(
    var text: Int = 0
)
