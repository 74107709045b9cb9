/*
 * Parcelable with a required type plus optional doubt, answer and comment ids, each null by
 * default.
 */
package com.dornerio.tbapp.models.bundles

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class LorbeFenBundle(
    var type: String,
    var doubtId: String? = null,
    var answerId: String? = null,
    var commentId: String? = null
) : Parcelable
