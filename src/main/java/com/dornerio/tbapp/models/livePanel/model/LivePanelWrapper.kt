/*
 * Holds the mutable list of live panel rows; data class equality compares that list.
 */
package com.dornerio.tbapp.models.livePanel.model

import androidx.annotation.Keep

@Keep
data class LivePanelWrapper(val livePanelList: MutableList<LivePanelDataWrapper>)
