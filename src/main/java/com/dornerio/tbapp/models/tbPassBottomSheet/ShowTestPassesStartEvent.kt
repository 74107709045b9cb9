package com.dornerio.tbapp.models.tbPassBottomSheet

import androidx.annotation.Keep

@Keep
data class ShowTestPassesStartEvent(
    var module: String = "",
    var clickText: String = "",
    var onOffer: String = "",
    var itemType: String = "",
    var itemId: String = ""
) {
    // TODO method get_for()
}
