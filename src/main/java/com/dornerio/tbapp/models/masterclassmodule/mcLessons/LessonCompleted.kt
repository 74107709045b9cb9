/*
 * Immutable holder of an optional integer image, a title and a description.
 */
package com.dornerio.tbapp.models.masterclassmodule.mcLessons

data class LessonCompleted(
    val image: Int? = null,
    val title: String,
    val description: String
)
