/*
 * An exam target with a read-only title and an id read from "id" or "_id".
 */
package com.dornerio.tbapp.models.testSeriesSections.models.sections.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Target(@SerializedName(value = "id", alternate = ["_id"]) val id: String = "", val title: String = "")
