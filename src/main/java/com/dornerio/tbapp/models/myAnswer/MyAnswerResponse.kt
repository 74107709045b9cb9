package com.dornerio.tbapp.models.myAnswer

import androidx.annotation.Keep

@Keep
class MyAnswerResponse
