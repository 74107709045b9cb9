/*
 * A target with its id mapped from JSON _id and a title, both nullable.
 */
package com.dornerio.tbapp.models.tests.asm

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Target(@SerializedName("_id") var id: String? = null, var title: String? = null)
