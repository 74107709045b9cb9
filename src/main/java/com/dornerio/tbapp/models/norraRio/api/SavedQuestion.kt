package com.dornerio.tbapp.models.norraRio.api

import androidx.annotation.Keep

@Keep
data class SavedQuestion(
    var data: Data = Data()
) {
    data class Data(
        var norraRio: List<SavedQuestionListData>? = emptyList()
    )
}
