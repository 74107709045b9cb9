/*
 * Suggested targets as a mutable list, which is null when the reply has none.
 */
package com.dornerio.tbapp.models.suggestedTargets

import androidx.annotation.Keep
import com.dornerio.tbapp.models.common.Target

@Keep
class TargetsData(
    var targets: ArrayList<Target>? = null
)
