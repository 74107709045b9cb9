/*
 * Carries a heading and an optional instruction list; Parcelize supplies the Parcelable code
 * needed to put it into a Bundle, and the defaults give a blank heading and no list.
 */
package com.dornerio.tbapp.test

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TestSectionInstructionExtras(
    val heading: String = "",
    val instructions:ArrayList<String>? =null
) : Parcelable
