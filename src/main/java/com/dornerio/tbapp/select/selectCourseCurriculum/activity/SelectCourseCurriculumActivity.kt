/*
 * Shows a course's curriculum as a single-choice list. onCreate sets the title from the
 * course-name extra. It then fetches the course's subject filters through SubjectFilterRepo in a
 * lifecycle-bound coroutine and lists their names. The companion's start and launch build the
 * intent that onCreate reads: both store the course id, position and name, and each adds one flag
 * of its own.
 */
package com.dornerio.tbapp.select.selectCourseCurriculum.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.dornerio.tbapp.R
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.repo.repositories.SubjectFilterRepo
import kotlinx.coroutines.launch

/** A course's curriculum: its subjects, with the one at the position it was opened on checked. */
class SelectCourseCurriculumActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_course_curriculum)
        findViewById<TextView>(R.id.curriculum_title_tv).text = intent.getStringExtra(COURSE_NAME).orEmpty()
        val list = findViewById<ListView>(R.id.curriculum_subjects_lv)
        lifecycleScope.launch {
            // Any exception from the fetch becomes a toast and an empty list, so the adapter is
            // still set and the screen shows no rows. Only the names of the map's values are kept,
            // in the map's iteration order.
            val subjects = try {
                SubjectFilterRepo().getSubjectFilters(intent.getStringExtra(COURSE_ID).orEmpty()).values.map { it.name }
            } catch (e: Exception) {
                Toast.makeText(this@SelectCourseCurriculumActivity, "Could not load the curriculum. Please try again.", Toast.LENGTH_LONG).show()
                emptyList()
            }
            list.adapter = ArrayAdapter(this@SelectCourseCurriculumActivity, android.R.layout.simple_list_item_single_choice, subjects)
            val position = intent.getIntExtra(POSITION, 0)
            // The check is skipped when the position is out of range. For example, position 5 with
            // three subjects is skipped, as is any position when loading failed and the list is
            // empty. A missing extra defaults to 0.
            if (position in subjects.indices) list.setItemChecked(position, true)
        }
    }

    companion object {
        private const val COURSE_ID = "courseId"
        private const val POSITION = "position"
        private const val COURSE_NAME = "courseName"
        private const val IS_DEEP_LINK = "isDeepLink"
        private const val IS_SKILL_COURSE = "isSkillCourse"

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, courseId: String, position: Int, courseName: String, isDeepLink: Boolean = false) {
            context.startActivity(Intent(context, SelectCourseCurriculumActivity::class.java)
                .putExtra(COURSE_ID, courseId).putExtra(POSITION, position)
                .putExtra(COURSE_NAME, courseName).putExtra(IS_DEEP_LINK, isDeepLink))
        }

        /**
         * Writes the same extras as start, except that the last flag goes under the skill-course
         * key instead of the deep-link key.
         */
        @JvmStatic
        fun launch(context: Context, courseId: String, position: Int, courseName: String, isSkillCourse: Boolean) {
            context.startActivity(Intent(context, SelectCourseCurriculumActivity::class.java)
                .putExtra(COURSE_ID, courseId).putExtra(POSITION, position)
                .putExtra(COURSE_NAME, courseName).putExtra(IS_SKILL_COURSE, isSkillCourse))
        }
    }
}
