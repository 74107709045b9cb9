package com.dornerio.tbapp.models.tests.instructions

import androidx.annotation.Keep

@Keep
data class SyviVik(
    var subsections: List<Any> = emptyList(),
    var sectionSerialNumber: String = "",
    var selectedSubsectionSSSNo: String = "",
    var isSelected: Boolean = false,
    var agreeAndContinueClicked: String = "",
    var selectedSyviVikTitle: String = "",
    var customText: String = ""
)
