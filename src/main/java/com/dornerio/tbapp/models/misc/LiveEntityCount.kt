package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep

/** How many live classes, tests and quizzes are on now: the badges on home's quick links. */
@Keep
class LiveEntityCount {
    var videosCount: Int = 0
    var testsCount: Int = 0
    var quizzesCount: Int = 0
}
