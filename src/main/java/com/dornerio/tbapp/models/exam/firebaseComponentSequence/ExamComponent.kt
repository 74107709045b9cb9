package com.dornerio.tbapp.models.exam.firebaseComponentSequence

import androidx.annotation.Keep

/** One section of the exam page, in the order remote config gives. */
@Keep
data class ExamComponent(var component: String? = null)
