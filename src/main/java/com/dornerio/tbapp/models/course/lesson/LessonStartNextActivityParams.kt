/*
 * Carries the id of the module to start as the next activity.
 */
package com.dornerio.tbapp.models.course.lesson

import androidx.annotation.Keep

@Keep
class LessonStartNextActivityParams(val moduleId: String)
