package com.dornerio.tbapp.models.tbPassBottomSheet

import androidx.annotation.Keep

/** Asks the payment screen to open the pass sheet for one item; [get_for] is what the pass is bought for. */
@Keep
data class ShowTestPassesStartEvent(
    var module: String = "",
    var clickText: String = "",
    var onOffer: Boolean = false,
    private val forValue: String = "",
    var itemType: String = "",
    var itemId: String = ""
) {
    fun get_for(): String = forValue
}
