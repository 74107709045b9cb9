package com.dornerio.tbapp.models.tests.solutions.questionsResponse

import androidx.annotation.Keep

@Keep
class QuestionsResponse
