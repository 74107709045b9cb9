package com.dornerio.tbapp.doubt.subjectFilter

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Arguments of the subject filter sheet: the product whose subjects are listed and the filter already chosen. */
@Parcelize
data class SubjectFilterBundle(
    val productId: String,
    val selectedFilter: String
) : Parcelable
