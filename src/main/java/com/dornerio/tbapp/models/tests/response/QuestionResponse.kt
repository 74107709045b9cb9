package com.dornerio.tbapp.models.tests.response

import androidx.annotation.Keep

@Keep
class QuestionResponse
