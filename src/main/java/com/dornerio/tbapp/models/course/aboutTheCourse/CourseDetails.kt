package com.dornerio.tbapp.models.course.aboutTheCourse

import androidx.annotation.Keep

@Keep
class CourseDetails(val title: String?, val shortDesc: String?, val pointers: List<String>?)
