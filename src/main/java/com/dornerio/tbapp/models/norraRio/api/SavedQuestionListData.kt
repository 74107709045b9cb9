package com.dornerio.tbapp.models.norraRio.api

import androidx.annotation.Keep

@Keep
data class SavedQuestionListData(
    var qid: String = "",
    var data: Data = Data(),
    var title: String = "",
    var tips: String = ""
) {
    data class Data(
        var comp: String = "",
        var mco: String = ""
    )
}
