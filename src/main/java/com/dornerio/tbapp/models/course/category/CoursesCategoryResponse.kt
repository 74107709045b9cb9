/*
 * Kept class with no fields or methods, so it holds nothing.
 */
package com.dornerio.tbapp.models.course.category

import androidx.annotation.Keep

@Keep
class CoursesCategoryResponse
