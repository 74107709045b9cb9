/*
 * Takes the same launch extras as the discussion screen, exam_id and exam_title. It sets the
 * window title from the title and hands the id to ExamInfoAndUpdatesFragment.
 */
package com.dornerio.tbapp.android.ui.activities.examscreen.preparation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dornerio.tbapp.R
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.exam_pages.fragments.ExamInfoAndUpdatesFragment

/**
 * An exam's preparation and strategy pages, titled with the exam's name: the exam's info pages,
 * shown by ExamInfoAndUpdatesFragment.
 */
class ExamPreparationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.exam_preparation_activity)
        title = intent.getStringExtra("exam_title")
        // Skipped after recreation, when the fragment manager already restores the fragment in
        // fragmentContainer.
        if (savedInstanceState == null) {
            // A missing exam_id is passed as an empty string.
            val fragment = ExamInfoAndUpdatesFragment.newInstance(intent.getStringExtra("exam_id") ?: "")
            supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commit()
        }
    }

    companion object {
        fun start(context: Context, examId: String, examTitle: String) {
            context.startActivity(Intent(context, ExamPreparationActivity::class.java)
                .putExtra("exam_id", examId).putExtra("exam_title", examTitle))
        }
    }
}
