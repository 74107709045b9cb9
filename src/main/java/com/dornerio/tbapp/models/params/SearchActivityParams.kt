/*
 * Carries a single screen name string, empty unless a caller sets it.
 */
package com.dornerio.tbapp.models.params

import androidx.annotation.Keep

@Keep
class SearchActivityParams {
    var screenName : String = ""
}
