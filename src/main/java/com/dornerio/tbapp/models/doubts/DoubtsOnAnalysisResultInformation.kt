package com.dornerio.tbapp.models.doubts

import android.os.Parcelable
import androidx.annotation.Keep
import com.dornerio.tbapp.models.dnd.tag.DoubtTag
import kotlinx.parcelize.Parcelize

/** The tag a test analysis opens the doubts list on, and the test it came from. */
@Keep
@Parcelize
class DoubtsOnAnalysisResultInformation(val doubtTag: DoubtTag? = null, val testId: String = "") : Parcelable
