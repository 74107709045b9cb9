package com.dornerio.tbapp.android.ui.activities.livePanel.fragments.onGoingLiveTests

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * An exam category (super group) of the live panel with its live test and quiz counts. isFilter
 * marks the categories offered in the exam filter, isSelected the ones picked there, isChecked the
 * one chip checked in the panel.
 */
@Keep
data class Category(
    @SerializedName(value = "_id", alternate = ["id"]) var _id: String = "",
    var name: String? = null,
    var icon: String? = null,
    var testCount: Int = 0,
    var quizCount: Int = 0,
    var isFilter: Boolean = false,
    var isSelected: Boolean = false,
    var isChecked: Boolean = false
)
