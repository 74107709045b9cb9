/*
 * The server's envelope for a section's suggested test: the test under "data", and the server time
 * as curTime.
 */
package com.dornerio.tbapp.android.ui.activities.testSeriesSections.fragments.sections.models.welnoLorResponse

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class WelnoLorResponse(
    @SerializedName("data") var welnoLor: WelnoLor = WelnoLor(),
    var curTime: String = ""
)
