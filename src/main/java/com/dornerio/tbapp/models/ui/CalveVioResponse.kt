/*
 * Pairs curTime with a list of Test entries, any of which may be null.
 */
package com.dornerio.tbapp.models.ui

import androidx.annotation.Keep

@Keep
data class CalveVioResponse(
    var data: Data = Data(),
    var curTime: String = ""
) {
    data class Data(
        var tests: List<Test?> = emptyList()
    )
}
