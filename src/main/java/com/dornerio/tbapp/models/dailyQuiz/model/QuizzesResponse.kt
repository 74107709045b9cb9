package com.dornerio.tbapp.models.dailyQuiz.model

import androidx.annotation.Keep

@Keep
class QuizzesResponse
