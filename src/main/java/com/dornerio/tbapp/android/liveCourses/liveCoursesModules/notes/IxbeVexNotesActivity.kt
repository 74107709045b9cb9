package com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.dornerio.tbapp.R
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.models.ixbeVex.modulesList.ClassProgress
import app.ixbevex.notes.IxbeVexNotesFragment
import helpers.DialogHelper

/**
 * Hosts IxbeVexNotesFragment: a notes module (PDF notes and attachments) of a course, of a lesson
 * inside a course, or of a lesson outside any course. The extras below are the fragment's arguments.
 */
class IxbeVexNotesActivity : BaseActivity() {

    /** The toolbar the fragment titles with the module's name. */
    val toolbar: Toolbar get() = findViewById(R.id.toolbar_actionbar)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ixbevex_notes_activity)
        toolbar.findViewById<android.view.View>(R.id.toolbar_navigation_iv).setOnClickListener { onBackPressed() }
        if (savedInstanceState == null) {
            DialogHelper.loadFragment(this, R.id.fragment_container_fl, IxbeVexNotesFragment.newInstance(intent.extras ?: Bundle()))
        }
    }

    companion object {
        const val ENTITY_ID = "entity_id"
        const val ENTITY_TITLE = "entity_title"
        const val COURSE_ID = "course_id"
        const val COURSE_NAME = "course_name"
        const val SECTION_ID = "section_id"
        const val SECTION_NAME = "section_name"
        const val INSTANCE_FROM = "instance_from"
        const val LESSON_ID = "lesson_id"
        const val PARENT_ID = "parent_id"
        const val PARENT_TYPE = "parent_type"
        const val CHAPTER_TITLE = "chapter_title"
        const val EXAM_NAME = "exam_name"

        @JvmStatic fun retainingKey() = "is_retaining"
        @JvmStatic fun showDownloadIconKey() = "show_download_icon"
        @JvmStatic fun classProgressKey() = "class_progress"
        /** Demo modules load through the demo path as soon as the screen starts. */
        @JvmStatic fun loadOnStartKey() = "is_demo"
        @JvmStatic fun lessonModeKey() = "is_lesson"
        @JvmStatic fun masterclassKey() = "is_masterclass"
        @JvmStatic fun resumeKey() = "is_resumed"
        @JvmStatic fun examFlagKey() = "is_exam"

        private fun launch(context: Context, extras: Bundle) =
            context.startActivity(Intent(context, IxbeVexNotesActivity::class.java).putExtras(extras))

        /**
         * A course's notes module.
         * @param isRetaining keep the screen's state across recreation
         * @param showDownloadIcon offer downloading the notes (paid courses)
         * @param isDemo a demo module of a course the student hasn't bought
         */
        @JvmStatic
        @JvmOverloads
        fun start(
            context: Context, moduleId: String, moduleName: String?, courseName: String?,
            isRetaining: Boolean, showDownloadIcon: Boolean, classProgress: ClassProgress?,
            sectionId: String?, isDemo: Boolean, courseId: String?,
            sectionName: String? = null, instanceFrom: String? = null,
        ) = launch(context, Bundle().apply {
            putString(ENTITY_ID, moduleId)
            putString(ENTITY_TITLE, moduleName)
            putBoolean(retainingKey(), isRetaining)
            putBoolean(showDownloadIconKey(), showDownloadIcon)
            putParcelable(classProgressKey(), classProgress)
            putBoolean(loadOnStartKey(), isDemo)
            courseName?.let { putString(COURSE_NAME, it) }
            courseId?.let { putString(COURSE_ID, it) }
            sectionId?.let { putString(SECTION_ID, it) }
            sectionName?.let { putString(SECTION_NAME, it) }
            instanceFrom?.let { putString(INSTANCE_FROM, it) }
        })

        /** A course's notes module opened from a link or a dashboard, with nothing more known. */
        @JvmStatic
        fun start(context: Context, moduleId: String, moduleName: String?, courseName: String?, courseId: String?) =
            start(context, moduleId, moduleName, courseName, false, false, null, null, false, courseId)

        /** The notes of a lesson inside a course. */
        @JvmStatic
        fun startLessonNotes(
            context: Context, courseId: String, moduleId: String, lessonId: String,
            moduleName: String, courseName: String?, isDemo: Boolean,
        ) = launch(context, lessonNotes(courseId, moduleId, lessonId, moduleName).apply {
            courseName?.let { putString(COURSE_NAME, it) }
            putBoolean(loadOnStartKey(), isDemo)
        })

        /** The notes of a lesson inside a course, by ids only. */
        @JvmStatic
        fun startLessonNotes(context: Context, courseId: String, moduleId: String, lessonId: String) =
            launch(context, lessonNotes(courseId, moduleId, lessonId, ""))

        /** A lesson's notes reopened where the student left them. */
        @JvmStatic
        fun startResumedLessonNotes(context: Context, courseId: String, moduleId: String, lessonId: String) =
            launch(context, lessonNotes(courseId, moduleId, lessonId, "").apply { putBoolean(resumeKey(), true) })

        /** The notes of a lesson outside any course (a masterclass lesson). */
        @JvmStatic
        fun startNonCourseNotes(
            context: Context, moduleId: String, lessonId: String, parentType: String, parentId: String, moduleName: String,
        ) = launch(context, Bundle().apply {
            putString(ENTITY_ID, moduleId)
            putString(ENTITY_TITLE, moduleName)
            putBoolean(lessonModeKey(), true)
            putBoolean(masterclassKey(), true)
            putString(LESSON_ID, lessonId)
            putString(PARENT_ID, parentId)
            putString(PARENT_TYPE, parentType)
        })

        private fun lessonNotes(courseId: String, moduleId: String, lessonId: String, moduleName: String) = Bundle().apply {
            putString(ENTITY_ID, moduleId)
            putString(ENTITY_TITLE, moduleName)
            putString(COURSE_ID, courseId)
            putString(LESSON_ID, lessonId)
            putBoolean(lessonModeKey(), true)
        }
    }
}
