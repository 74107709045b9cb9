/*
 * Carries a DoubtsBundle and a DoubtsOnAnalysisResultInformation together as one Parcelable.
 * @Parcelize generates the code that writes and reads both.
 */
package com.dornerio.tbapp.models.params

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import com.dornerio.tbapp.models.bundles.activities.DoubtsBundle
import com.dornerio.tbapp.models.doubts.DoubtsOnAnalysisResultInformation

@Parcelize
@Keep
class DoubtsActivityParams(
    val doubtBundle: DoubtsBundle,
    val doubtAnalysisInformation: DoubtsOnAnalysisResultInformation
) : Parcelable
