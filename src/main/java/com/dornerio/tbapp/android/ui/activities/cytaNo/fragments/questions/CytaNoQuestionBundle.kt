package com.dornerio.tbapp.android.ui.activities.cytaNo.fragments.questions

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One practice question page: its pager position, whether it offers a report, and where the practice came from. */
@Parcelize
data class CytaNoQuestionBundle(
    val position: Int,
    val showReport: Boolean = true,
    val source: String = "",
    val type: String = ""
) : Parcelable
