/*
 * Wraps a DoubtBundle in a Parcelable. @Parcelize generates the code that writes and reads it.
 */
package com.dornerio.tbapp.models.params

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import com.dornerio.tbapp.models.bundles.activities.DoubtBundle

@Parcelize
@Keep
class DraftDoubtActivityParams(val doubtBundle: DoubtBundle) : Parcelable
