/*
 * Routes a tapped lesson sub-module to the screen for its type by matching the bundle's moduleType
 * string against five fixed labels. Each branch copies the bundle's course, module and lesson ids
 * into the launch call or Intent of its target screen. The Quiz branch also chooses between two
 * screens depending on whether the module was attempted. The class keeps no state, and its single
 * method sits in the companion object so callers need no instance.
 */
package app.course.ui2

import android.content.Context
import android.content.Intent
import com.dornerio.tbapp.android.dailyquiz.attempt.DailyQuizAttemptActivity
import com.dornerio.tbapp.android.dailyquiz.solution.DailyQuizSolutionsActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes.IxbeVexNotesActivity
import com.dornerio.tbapp.android.ui.activities.cytaNo.CytaNoActivity
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity
import com.dornerio.tbapp.models.bundles.LessonSubModuleClickedBundle
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoNewBundle
import com.dornerio.tbapp.models.course.lesson.LessonBundle
import com.dornerio.tbapp.test.TestQuestionsActivity

class LessonSubModuleNavigator {
    companion object {
        /**
         * Does nothing when the bundle is null. The match is exact and case-sensitive, so a null
         * moduleType or one outside the five labels also opens nothing.
         */
        fun openSubModule(lessonSubModuleClickedBundle: LessonSubModuleClickedBundle?, context: Context) {
            lessonSubModuleClickedBundle?.let {

                when (lessonSubModuleClickedBundle.moduleType) {
                    "Practice" -> {
                        // courseId fills both classId and courseId. classId and courseName fall
                        // back to an empty string when the bundle holds null, while courseId is
                        // passed through unchanged.
                        val bundle = CytaNoNewBundle(
                            classId = lessonSubModuleClickedBundle.courseId ?: "",
                            moduleId = lessonSubModuleClickedBundle.moduleId,
                            null,
                            null,
                            courseName = lessonSubModuleClickedBundle.courseName ?: "",
                            true,
                            courseId = lessonSubModuleClickedBundle.courseId,
                            isFromPremiumCourse = false
                        )

                        // The LessonBundle built alongside sets the parent type to "course" and
                        // isFromMaster to false, and carries the lesson id and course title from
                        // the same bundle.
                        CytaNoActivity.startFromSubModuleList(
                            context = context,
                            cytaNoNewBundle = bundle,
                            shouldShow = true,
                            lessonBundle = LessonBundle(
                                lessonId = lessonSubModuleClickedBundle.lessonId,
                                courseId = lessonSubModuleClickedBundle.courseId,
                                parentType = "course",
                                isFromMaster = false,
                                courseTitle = lessonSubModuleClickedBundle.courseName
                            )
                        )
                    }
                    "Quiz" -> {
                        // An attempted quiz goes to its solutions rather than to a new attempt.
                        // The solutions launcher is handed Intent.FLAG_ACTIVITY_CLEAR_TOP and the
                        // "Live Courses" label.
                        if (lessonSubModuleClickedBundle.isAttempted) {
                            DailyQuizSolutionsActivity.launchFromLessonSubmission(
                                context,
                                lessonSubModuleClickedBundle.courseId,
                                lessonSubModuleClickedBundle.moduleId,
                                Intent.FLAG_ACTIVITY_CLEAR_TOP,
                                "Live Courses",
                                lessonSubModuleClickedBundle.lessonId
                            )
                        } else {
                            // The argument order differs from the solutions call: module id comes
                            // before course id, and course id is passed twice.
                            DailyQuizAttemptActivity.launchFromLesson(
                                context,
                                lessonSubModuleClickedBundle.moduleId,
                                lessonSubModuleClickedBundle.courseId,
                                lessonSubModuleClickedBundle.lessonId,
                                lessonSubModuleClickedBundle.courseId,
                                "Quiz Analysis"
                            )
                        }
                    }
                    "Test" -> {
                        // The test screen is opened with a plain Intent, so its inputs travel as
                        // string-keyed extras whose keys must match the ones the test screen
                        // reads. moduleId is sent as "test_id", and courseId is sent under both
                        // "test_activity_exam" and "course_id".
                        Intent(context, TestQuestionsActivity::class.java).apply {
                            putExtra("test_id", lessonSubModuleClickedBundle.moduleId)
                            putExtra("test_activity_exam", lessonSubModuleClickedBundle.courseId)
                            putExtra("from", "Live Courses Notes")
                            putExtra("lesson_id", lessonSubModuleClickedBundle.lessonId)
                            putExtra("is_from_lessons", true)
                            putExtra("course_id", lessonSubModuleClickedBundle.courseId)
                            putExtra("is_from_lesson_submodule_list", true)
                        }.also {
                           context.startActivity(it)
                        }
                    }
                    "Video" -> {
                        // Only this branch forwards isSkillCourse.
                        CourseVideoActivity.startLessonExtVideo(
                            context = context,
                            courseId = lessonSubModuleClickedBundle.courseId,
                            moduleId = lessonSubModuleClickedBundle.moduleId,
                            lessonId = lessonSubModuleClickedBundle.lessonId,
                            isSkillCourse = lessonSubModuleClickedBundle.isSkillCourse
                        )
                    }
                    "Notes" -> {
                        IxbeVexNotesActivity.startLessonNotes(
                            context = context,
                            courseId = lessonSubModuleClickedBundle.courseId,
                            moduleId = lessonSubModuleClickedBundle.moduleId,
                            lessonId = lessonSubModuleClickedBundle.lessonId
                        )
                    }
                }

            }
        }
    }
}
