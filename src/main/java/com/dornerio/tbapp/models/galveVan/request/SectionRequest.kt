/*
 * An immutable section query for a subject and chapter; paging defaults to skip 0 and limit 20.
 */
package com.dornerio.tbapp.models.galveVan.request

import androidx.annotation.Keep

@Keep
class SectionRequest(
    val subjectId: String,
    val chapterId: String,
    val isStudentFilter: Boolean = false,
    val skip: Int = 0,
    val limit: Int = 20
)
