package com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.quizStart

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import quiz.start.QuizStartFragment

/**
 * The start page of a quiz inside a lesson: hosts the quiz start page (its name and size, a
 * countdown and the button that starts the attempt). A lesson of a course has the course as the
 * quiz's parent; a masterclass lesson its own.
 */
class QuizStartActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val args = Bundle().apply {
                putString("QUIZ_ID", intent.getStringExtra(QUIZ_ID).orEmpty())
                putString("COURSE_ID", intent.getStringExtra(COURSE_ID).orEmpty())
                putString("LESSON_ID", intent.getStringExtra(LESSON_ID).orEmpty())
                putString("COURSE_NAME", intent.getStringExtra(COURSE_NAME).orEmpty())
                putString("QUIZ_NAME", intent.getStringExtra(NAME).orEmpty())
                putString("QUIZ_METADATA", intent.getStringExtra(QUESTIONS_LABEL).orEmpty())
                putBoolean("IS_FROM_MASTERCLASS", intent.getBooleanExtra(IS_MASTERCLASS, false))
                putString("PARENT_ID", intent.getStringExtra(PARENT_ID).orEmpty())
                putString("PARENT_TYPE", intent.getStringExtra(PARENT_TYPE).orEmpty())
                putString("exam_name", intent.getStringExtra(EXAM_NAME).orEmpty())
            }
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, QuizStartFragment.newInstance(args))
                .commit()
        }
    }

    companion object {
        private const val QUIZ_ID = "quiz_id"
        private const val QUESTIONS_LABEL = "questions_label"
        private const val NAME = "name"
        private const val COURSE_ID = "course_id"
        private const val LESSON_ID = "lesson_id"
        private const val COURSE_NAME = "course_name"
        private const val IS_FROM_LESSON = "is_from_lesson"
        private const val IS_MASTERCLASS = "is_masterclass"
        private const val PARENT_ID = "parent_id"
        private const val PARENT_TYPE = "parent_type"
        private const val EXAM_ID = "exam_id"
        private const val EXAM_NAME = "exam_name"

        /**
         * @param questionsLabel the quiz's size as shown ("10 Ques"); "null" when unknown
         * @param courseId the course (or lesson product) the quiz belongs to
         */
        @JvmStatic
        @JvmOverloads
        fun start(
            context: Context, examId: String, quizId: String, questionsLabel: String, name: String,
            courseId: String, lessonId: String, courseName: String, isFromLesson: Boolean,
            isMasterclass: Boolean = false, parentId: String = "", parentType: String = "", examName: String = "",
        ) {
            context.startActivity(
                Intent(context, QuizStartActivity::class.java)
                    .putExtra(EXAM_ID, examId).putExtra(QUIZ_ID, quizId).putExtra(QUESTIONS_LABEL, questionsLabel)
                    .putExtra(NAME, name).putExtra(COURSE_ID, courseId).putExtra(LESSON_ID, lessonId)
                    .putExtra(COURSE_NAME, courseName).putExtra(IS_FROM_LESSON, isFromLesson)
                    .putExtra(IS_MASTERCLASS, isMasterclass).putExtra(PARENT_ID, parentId)
                    .putExtra(PARENT_TYPE, parentType).putExtra(EXAM_NAME, examName)
            )
        }
    }
}
