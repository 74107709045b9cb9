package com.dornerio.tbapp.models.students

import androidx.annotation.Keep

@Keep
class StudentTarget
