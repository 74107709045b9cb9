package com.dornerio.tbapp.models.tbSelect.courseCategory

import androidx.annotation.Keep
import com.dornerio.tbapp.models.coursesCategory.Course

/** A page of a course category's courses, and how many the category holds in all, in the reply's data. */
@Keep
class CourseCategoriesContent(var data: Data = Data()) {
    @Keep
    class Data(
        var classes: List<Course> = emptyList(),
        var count: Int = 0
    )
}
