/*
 * Immutable record pairing lesson identifiers with a nullable last activity and a nullable list of
 * module progress entries.
 */
package com.dornerio.tbapp.models.course.lesson

import androidx.annotation.Keep
import com.dornerio.tbapp.models.selvoLia.LastActivity
import com.dornerio.tbapp.models.selvoLia.ProgressModule

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class LessonSummary(val _id:String,
                         val sid:String,
                         val lastActivity: LastActivity?,
                         val lid:String,
                         val modules:ArrayList<ProgressModule>?,
                         )
