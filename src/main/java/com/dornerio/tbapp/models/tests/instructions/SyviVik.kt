/*
 * An optional-section entry: its subsections, serial number and the student's choice state.
 * selectedSubsectionSSSNo starts at -1 and both flags at false.
 */
package com.dornerio.tbapp.models.tests.instructions

import androidx.annotation.Keep

@Keep
data class SyviVik(
    var subsections: List<Subsection>? = null,
    var sectionSerialNumber: String = "",
    var selectedSubsectionSSSNo: Int = -1,
    var isSelected: Boolean = false,
    var agreeAndContinueClicked: Boolean = false,
    var selectedSyviVikTitle: String = "",
    var customText: String = ""
)
