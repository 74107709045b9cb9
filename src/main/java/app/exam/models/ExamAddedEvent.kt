/*
 * Carries an exam's id, name, image URL and super group id, all nullable.
 */
package app.exam.models

data class ExamAddedEvent(
    val examId: String?,
    val examName: String?,
    val imgUrl: String?,
    val superGroupId: String?
)
