/*
 * Data class holding a nullable section id and section name.
 */
package com.dornerio.tbapp.models.course

import androidx.annotation.Keep

@Keep
data class SectionInfo(var sectionId: String? = null, var sectionName: String? = null)
