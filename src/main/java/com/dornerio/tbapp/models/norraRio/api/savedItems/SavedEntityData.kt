package com.dornerio.tbapp.models.norraRio.api.savedItems

import androidx.annotation.Keep

/** A page of saved lessons and how many match in all. */
@Keep
class SavedEntityData {
    var lessons: ArrayList<SavedLessonListData> = ArrayList()
    var videos: ArrayList<SavedEntityListData> = ArrayList()
    var count: Int = 0
}
