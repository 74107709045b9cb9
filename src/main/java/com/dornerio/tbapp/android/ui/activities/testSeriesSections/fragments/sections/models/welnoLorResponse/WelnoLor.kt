package com.dornerio.tbapp.android.ui.activities.testSeriesSections.fragments.sections.models.welnoLorResponse

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest

/** The test suggested next in a section (the resumable one when isResumbleTest). */
@Keep
data class WelnoLor(
    var isNextTest: Boolean = false,
    var isResumbleTest: Boolean = false,
    @SerializedName("testDetails") var testSeriesSectionTest: TestSeriesSectionTest? = null
)
