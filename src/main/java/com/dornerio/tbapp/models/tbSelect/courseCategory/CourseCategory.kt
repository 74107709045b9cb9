package com.dornerio.tbapp.models.tbSelect.courseCategory

import androidx.annotation.Keep

@Keep
class CourseCategory
