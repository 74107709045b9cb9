package com.dornerio.tbapp.android.ui.activities.livePanel.fragments.onGoingLiveTests

import androidx.annotation.Keep

/** The live panel's filter choices (GET live-panel/filter): the exam categories it can show. */
@Keep
class FilterDataResponse {
    var success: Boolean = false
    var data: Data? = null

    @Keep
    class Data {
        var filters: List<Category>? = null
    }
}
