package com.dornerio.tbapp.models.livePanel.model

import androidx.annotation.Keep

/** The live panel split into the tests still to take and those already attempted. */
@Keep
class LivePanelDataHolder(
    private val onGoing: List<LivePanelDataWrapper> = emptyList(),
    private val attempted: List<LivePanelDataWrapper> = emptyList()
) {
    fun getOnGoing() = onGoing
    fun getAttempted() = attempted
}
