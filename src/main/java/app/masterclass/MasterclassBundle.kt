/*
 * Immutable value grouping a lesson with its masterclass; pitch and skill-course flag are
 * optional.
 */
package app.masterclass

data class MasterclassBundle(
    val lessonId: String,
    val masterclassId: String,
    val masterclassName: String,
    val pitchCid: String? = null,
    val isSkillCourse: Boolean = false
)
