package com.dornerio.tbapp.test.analysis2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dornerio.tbapp.R
import welnonex.AnalysisFragment
import welnonex.WelnoNexFragment

/**
 * The analysis screen of a submitted test: its analysis, solutions and leaderboard tabs. The test id
 * and the test's course, lesson or parent context arrive as extras and are handed to the tabs.
 */
class TestAnalysis2Activity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_analysis2)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.analysis_container, WelnoNexFragment.newInstance(Bundle(intent.extras ?: Bundle())))
                .commit()
        }
    }

    companion object {
        const val IS_FROM_LIVE_COURSE = "started_from_live_course"
        const val PDF_ID = "pdf_Id"

        private fun open(context: Context, testId: String?, extras: Intent.() -> Unit = {}) {
            context.startActivity(Intent(context, TestAnalysis2Activity::class.java).apply {
                putExtra(AnalysisFragment.KEY_TEST_ID, testId)
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                extras()
            })
        }

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, testId: String?, pdfId: String? = "") = open(context, testId) {
            putExtra(PDF_ID, pdfId)
        }

        /** A test of a live course: the analysis page knows it was started from the course. */
        @JvmStatic
        fun startForIxbeVex(context: Context, testId: String?) = open(context, testId) {
            putExtra(IS_FROM_LIVE_COURSE, true)
        }

        @JvmStatic
        fun startWithCourse(
            context: Context, testId: String?, isDemoModule: Boolean, sectionName: String?, sectionId: String?,
            courseId: String?, courseName: String?, instanceFrom: String?, pdfId: String? = ""
        ) = open(context, testId) {
            putExtra("is_demo_module", isDemoModule)
            putExtra("section_name", sectionName)
            putExtra("section_id", sectionId)
            putExtra("course_id", courseId)
            putExtra("course_name", courseName)
            putExtra("instance_from", instanceFrom)
            putExtra(PDF_ID, pdfId)
        }
    }
}
