package com.dornerio.tbapp.models.students.blockedStudents

import androidx.annotation.Keep

@Keep
class Student
