/*
 * Empty kept class: no fields, methods or nested types.
 */
package com.dornerio.tbapp.models.course.allCourses

import androidx.annotation.Keep

@Keep
class CategoryCountResponse
