/*
 * Holds untyped faqs and mobileNo values, both nullable.
 */
package com.dornerio.tbapp.models.course.overview

import androidx.annotation.Keep

@Keep
class CourseFaqItem {
    var faqs: Any? = null
    var mobileNo: Any? = null
}
