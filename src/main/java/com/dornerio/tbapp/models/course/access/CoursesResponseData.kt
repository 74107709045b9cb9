/*
 * A @Keep class whose body is empty, holding no data.
 */
package com.dornerio.tbapp.models.course.access

import androidx.annotation.Keep

@Keep
class CoursesResponseData
