/*
 * A learning type's name and id, both null when absent.
 */
package com.dornerio.tbapp.models.stateHandling.course.response

import androidx.annotation.Keep

@Keep
class LearningType(var name: String? = null, var id: String? = null)
