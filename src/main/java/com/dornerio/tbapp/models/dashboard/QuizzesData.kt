package com.dornerio.tbapp.models.dashboard

import androidx.annotation.Keep

/** The quizzes page as last loaded, cached in preferences for the next start. */
@Keep
class QuizzesData {
    var courseId: String? = null
    var itemList: ArrayList<Any> = ArrayList()
}
