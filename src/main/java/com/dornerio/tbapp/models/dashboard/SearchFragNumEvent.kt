/*
 * Carries one fragment number, which is zero by default, as its only state.
 */
package com.dornerio.tbapp.models.dashboard

import androidx.annotation.Keep

@Keep
class SearchFragNumEvent {
    var fragNum: Int = 0
}
