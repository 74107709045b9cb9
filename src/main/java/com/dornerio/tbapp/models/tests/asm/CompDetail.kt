package com.dornerio.tbapp.models.tests.asm

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** A comprehension passage's question range within its section. */
@Keep
data class CompDetail(var compQuesFrom: String? = null, var compQuesTo: String? = null)
