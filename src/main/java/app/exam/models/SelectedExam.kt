/*
 * Holds the same four exam fields as the added and removed events, but non-null.
 */
package app.exam.models

data class SelectedExam(
    val examId: String,
    val name: String,
    val imgUrl: String,
    val superGroupId: String,
)
