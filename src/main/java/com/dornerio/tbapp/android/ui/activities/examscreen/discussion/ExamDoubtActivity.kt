/*
 * Reads exam_id and exam_title from the launch intent. The title becomes the window title. The id,
 * together with the fixed type target, goes into the DoubtsBundle that DoubtsFragment is created
 * from.
 */
package com.dornerio.tbapp.android.ui.activities.examscreen.discussion

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dornerio.tbapp.R
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.models.bundles.activities.DoubtsBundle
import doubts.DoubtsFragment

/** An exam's discussion: the doubts asked under that exam (target), titled with its name. */
class ExamDoubtActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.exam_preparation_activity)
        title = intent.getStringExtra("exam_title")
        if (savedInstanceState == null) {
            // A missing exam_id becomes an empty string rather than null. The fragment is built
            // only on first creation because a recreated activity gets its fragment back from the
            // fragment manager.
            val bundle = DoubtsBundle(intent.getStringExtra("exam_id") ?: "", "target")
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, DoubtsFragment.newInstance(bundle, false, null)).commit()
        }
    }

    companion object {
        fun start(context: Context, examId: String, examTitle: String) {
            context.startActivity(Intent(context, ExamDoubtActivity::class.java)
                .putExtra("exam_id", examId).putExtra("exam_title", examTitle))
        }
    }
}
