/*
 * A kept class with no fields or members.
 */
package com.dornerio.tbapp.models.courses.mycourses

import androidx.annotation.Keep

@Keep
class MyCoursesResponse
