/*
 * One instruction entry of a section: its section number, text and time, each a nullable string.
 */
package com.dornerio.tbapp.models.tests.asm

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ASMInstruction(var sectionNumber: String? = null, var text: String? = null, var time: String? = null)
