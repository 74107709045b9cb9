package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep

/** A super group (family of exams) the student's targets belong to. */
@Keep
class TargetSuperGroupInfo
