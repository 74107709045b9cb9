/*
 * Two flags, isEnrolled and isFree, both false unless passed in.
 */
package com.dornerio.tbapp.models.course.lesson

import androidx.annotation.Keep

@Keep
class LessonCoursePurchasedData(var isEnrolled: Boolean = false, var isFree: Boolean = false)
