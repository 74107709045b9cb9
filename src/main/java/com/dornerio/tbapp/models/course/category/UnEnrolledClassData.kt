package com.dornerio.tbapp.models.course.category

import androidx.annotation.Keep
import com.dornerio.tbapp.models.course.Product

@Keep
class UnEnrolledClassData {
    var classes: Classes = Classes()
    var course: Course = Course()
    var expired: Boolean = false
    var progress: Int = 0
    var title: String = ""

    @Keep
    class Classes {
        var _id: String = ""
        var classProperties: Any? = null
    }

    @Keep
    class Course {
        var _id: String = ""
        var classProperties: Product.ClassProperties = Product.ClassProperties()
    }
}
