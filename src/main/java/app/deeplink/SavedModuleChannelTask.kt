/*
 * Walks the saved module channel and, for each pair, uses the second element's type to pick a
 * screen, starting it with the first element as context. Pairs are handled in the order the loop
 * receives them, and the function does not return until the loop ends. Video parameters are split
 * three ways by parent type and lesson id. Lesson explore parameters are split by entity type.
 * Blog parameters go straight through. Any other type is skipped without effect.
 */
package app.deeplink

import com.dornerio.tbapp.android.blog.BlogPostActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.LessonsExploreActivity
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity
import com.dornerio.tbapp.models.params.BlogPostActivityParams
import com.dornerio.tbapp.models.params.CourseVideoActivityParams
import com.dornerio.tbapp.models.params.LessonExploreActivityParams

/**
 * Opens the matching screen for every (context, params) pair received on the saved module channel.
 */
internal suspend fun pushSavedModuleChannelTaskData() {
    // Each element is a pair whose first value is the context used to start the screen and whose
    // second is the parameter object.
    for (tuple in SavedModuleNavigatorInstance.savedModuleChannel) {
        val context = tuple.first
        val data = tuple.second

        // The branches form an else-if chain, so each element starts at most one screen.
        if (data is CourseVideoActivityParams) {
            data.run {
                // Any parent type other than "course" or "class" (for example "series") opens the
                // masterclass player, with courseId passed as the parent id. Every video path here
                // passes isSavedNotesActivity = true.
                if (parentType != "course" &&
                    parentType != "class"
                ) {
                    CourseVideoActivity.startMasterclassVideo(
                        context = context,
                        moduleId = moduleId,
                        parentId = courseId,
                        parentType = parentType,
                        lessonId = lessonId.orEmpty(),
                        null,
                        isSavedNotesActivity = true
                    )
                } else {
                    // For "course" or "class" parents, a null or empty lessonId opens the
                    // module-level video, while a non-empty one opens that lesson.
                    if (lessonId.isNullOrEmpty()) {
                        CourseVideoActivity.startCourseVideo(
                            context = context,
                            courseId = courseId,
                            moduleId = moduleId,
                            false,
                            null,
                            null,
                            null,
                            null,
                            null,
                            isSavedNotesActivity = true
                        )
                    } else {
                        // lessonId is non-empty in this branch, so orEmpty() leaves it unchanged.
                        CourseVideoActivity.startLessonVideo(
                            context = context,
                            courseId = courseId,
                            moduleId = moduleId,
                            lessonId = lessonId.orEmpty(),
                            null,
                            isSavedNotesActivity = true
                        )
                    }
                }
            }
        } else if (data is LessonExploreActivityParams) {
            data.run {
                // "galveVan" is the only case that forwards category, screen and isSaved.
                // "masterClassSeries" forwards className. Any other value, null included, falls
                // back to a plain course lesson.
                when (entityType) {
                    "galveVan" -> {
                        LessonsExploreActivity.startFromGalveVan(
                            context,
                            courseId,
                            moduleId,
                            className,
                            category = category,
                            screen = screen,
                            isSaved = isSaved
                        )
                    }
                    "masterClassSeries" -> {
                        LessonsExploreActivity.startFromMasterClass(
                            context,
                            courseId,
                            moduleId,
                            className,
                            isSkillCourse = isSkillCourse
                        )
                    }
                    else -> {
                        LessonsExploreActivity.startCourseLesson(
                            context = context,
                            courseId = courseId,
                            moduleId = moduleId,
                            isSkillCourse = isSkillCourse
                        )
                    }
                }
            }
        } else if (data is BlogPostActivityParams) {
            // The whole params object is handed over unchanged.
            BlogPostActivity.start(context, data)
        }
    }
}
