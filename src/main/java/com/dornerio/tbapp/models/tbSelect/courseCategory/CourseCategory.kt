package com.dornerio.tbapp.models.tbSelect.courseCategory

import androidx.annotation.Keep

/** The course categories of the select page (or of skill courses), each as its card shows it, in the reply's data. */
@Keep
class CourseCategory(var data: List<CourseCategoryData> = emptyList())
