/*
 * Immutable Parcelable arguments for the bottom sheet: module, click text, an offer flag, then
 * _for, item type and item id.
 */
package com.dornerio.tbapp.models.bundles

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class TBPassBottomSheetBundle(
    val module: String,
    val clickText: String,
    val onOffer: Boolean,
    val _for: String,
    val itemType: String,
    val itemId: String
) : Parcelable
