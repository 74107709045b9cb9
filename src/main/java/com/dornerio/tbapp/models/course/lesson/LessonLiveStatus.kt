/*
 * Wraps one isLive flag, false unless passed in.
 */
package com.dornerio.tbapp.models.course.lesson

import androidx.annotation.Keep

@Keep
class LessonLiveStatus(var isLive: Boolean = false)
