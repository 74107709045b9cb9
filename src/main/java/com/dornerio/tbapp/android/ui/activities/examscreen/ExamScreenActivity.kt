/*
 * Copies the intent's exam_id and tab_name extras unchanged into the fragment's arguments; either
 * may be null.
 */
package com.dornerio.tbapp.android.ui.activities.examscreen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.examscreen.ExamScreenFragment
import com.dornerio.tbapp.R
import com.dornerio.tbapp.base.ui.activities.BaseActivity

/** One exam's screen: hosts [ExamScreenFragment] for the exam (and tab) the intent names. */
class ExamScreenActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.exam_screen_activity)
        // After recreation the fragment manager restores the existing fragment. Adding one here as
        // well would replace it with a fresh fragment and lose its state.
        if (savedInstanceState == null) {
            val args = Bundle().apply {
                putString("exam_id", intent.getStringExtra("exam_id"))
                putString("tab_name", intent.getStringExtra("tab_name"))
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, ExamScreenFragment.newInstance(args)).commit()
        }
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, examId: String?, tabName: String? = null) {
            context.startActivity(Intent(context, ExamScreenActivity::class.java)
                .putExtra("exam_id", examId).putExtra("tab_name", tabName))
        }
    }
}
