/*
 * A kept class with no fields or members.
 */
package com.dornerio.tbapp.models.courses.courseSubjects

import androidx.annotation.Keep

@Keep
class GetSubjectTagsResponse
