/*
 * An untyped item list for a horizontal row; it is empty by default.
 */
package com.dornerio.tbapp.models.livePanel.model

import androidx.annotation.Keep

@Keep
class HorizontalRv {
    var itemList: List<Any> = emptyList()
}
