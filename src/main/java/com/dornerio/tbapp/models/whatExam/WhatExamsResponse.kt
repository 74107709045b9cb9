package com.dornerio.tbapp.models.whatExam

import androidx.annotation.Keep
import com.dornerio.tbapp.models.common.Target
import com.dornerio.tbapp.models.suggestedTargets.SuggestedTargetsResponse

/** The suggested targets reply and the targets the dashboard offers from it. */
@Keep
class WhatExamsResponse(
    var response: SuggestedTargetsResponse,
    var targets: ArrayList<Target>
) {
    val suggestedList: ArrayList<Any> get() = ArrayList(targets)
}
