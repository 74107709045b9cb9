/*
 * Wraps a list of saved questions. Gson fills norraRio from either the "norraRio" or the
 * "questions" key, and an explicit JSON null replaces the empty default.
 */
package com.dornerio.tbapp.models.norraRio.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SavedQuestion(
    var data: Data = Data()
) {
    data class Data(
        @SerializedName(value = "norraRio", alternate = ["questions"])
        var norraRio: List<SavedQuestionListData>? = emptyList()
    )
}
