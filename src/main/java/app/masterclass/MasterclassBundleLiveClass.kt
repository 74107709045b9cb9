/*
 * Immutable live-class counterpart of the bundle that also carries a video id and an enrollment
 * flag.
 */
package app.masterclass

data class MasterclassBundleLiveClass(
    val lessonId: String,
    val masterclassId: String,
    val masterclassName: String,
    val pitchCid: String?,
    val videoId: String,
    val isNotEnrolled: Boolean,
    val isSkillCourse: Boolean
)
