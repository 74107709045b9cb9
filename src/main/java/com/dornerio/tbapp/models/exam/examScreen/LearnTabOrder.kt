package com.dornerio.tbapp.models.exam.examScreen

import androidx.annotation.Keep

@Keep
class LearnTabOrder
