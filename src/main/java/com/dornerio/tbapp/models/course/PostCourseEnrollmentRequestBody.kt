/*
 * Holds two private flags, new batch and enroll. They can be set only through their setters and
 * are false until set.
 */
package com.dornerio.tbapp.models.course

import androidx.annotation.Keep

@Keep
class PostCourseEnrollmentRequestBody {
    private var newBatchRequest: Boolean = false
    private var enrollRequest: Boolean = false

    fun setNewBatchRequest(value: Boolean) { newBatchRequest = value }
    fun setEnrollRequest(value: Boolean) { enrollRequest = value }
}
