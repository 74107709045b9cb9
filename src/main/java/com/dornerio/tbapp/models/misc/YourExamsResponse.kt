package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep

@Keep
/** The rows of the your-exams list: a title row, then the exams (targets) the student follows. */
class YourExamsResponse(var yourExamsItemsList: ArrayList<Any> = arrayListOf())
