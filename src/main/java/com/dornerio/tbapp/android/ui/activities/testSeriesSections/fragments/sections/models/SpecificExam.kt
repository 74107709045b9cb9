/*
 * Gson reads the exam's id from either "id" or "_id", with its title beside it.
 */
package com.dornerio.tbapp.android.ui.activities.testSeriesSections.fragments.sections.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SpecificExam(@SerializedName(value = "id", alternate = ["_id"]) val id: String? = null, val title: String? = null)
