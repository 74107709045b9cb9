package com.dornerio.tbapp.models.norraRio.api.savedItems

import androidx.annotation.Keep
import com.dornerio.tbapp.models.savedItems.SubjectGridItem

/** The subjects under which the student has saved lessons. */
@Keep
class SavedLessonSubjectsResponse {
    var success: Boolean = false
    var data: Data = Data()

    @Keep
    class Data {
        var subjects: ArrayList<SubjectGridItem> = ArrayList()
    }
}
