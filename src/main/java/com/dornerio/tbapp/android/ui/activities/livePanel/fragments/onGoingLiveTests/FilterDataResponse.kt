package com.dornerio.tbapp.android.ui.activities.livePanel.fragments.onGoingLiveTests

import androidx.annotation.Keep

/** The live panel's filter choices (GET live-panel/filter); no screen reads its fields yet. */
@Keep
class FilterDataResponse
