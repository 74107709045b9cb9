/*
 * Data holder kept by @Keep for a mutable, untyped list of suggested items.
 */
package com.dornerio.tbapp.android.home.dashboard

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
data class SuggestedTargets(
        var suggestedItemLists: ArrayList<Any>
)
