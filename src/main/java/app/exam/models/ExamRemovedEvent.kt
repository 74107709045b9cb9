/*
 * Same four nullable exam fields as ExamAddedEvent, in a separate type.
 */
package app.exam.models

data class ExamRemovedEvent(
    val examId: String?,
    val examName: String?,
    val imgUrl: String?,
    val superGroupId: String?
)
