package com.dornerio.tbapp.models.examPages.info

import androidx.annotation.Keep

@Keep
class ExamUpdateAndInfoData {
    var target: Target = Target()
    var targetInfo: TargetInfo = TargetInfo()
    var childPages: List<ChildPage>? = null
    /** The exam's recent child pages, newest first, as the updates list shows them. */
    var latestExamUpdates: List<com.dornerio.tbapp.models.examPages.childInfo.ChildPage>? = null
}
