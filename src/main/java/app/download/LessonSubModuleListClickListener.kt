package app.download

import com.dornerio.tbapp.models.bundles.LessonSubModuleClickedBundle

/** Clicks on a module inside a lesson's sub-module list. */
interface LessonSubModuleListClickListener {
    fun onLessonModuleClicked(lessonSubModuleClickedBundle: LessonSubModuleClickedBundle)
}
