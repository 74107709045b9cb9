package com.dornerio.tbapp.models.dashboard

import androidx.annotation.Keep

/** The home screen's quizzes card as last stored. */
@Keep
class QuizzesData
