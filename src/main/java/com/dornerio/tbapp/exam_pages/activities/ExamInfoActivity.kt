package com.dornerio.tbapp.exam_pages.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dornerio.tbapp.R
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.exam_pages.fragments.ExamInfoAndUpdatesFragment
import com.dornerio.tbapp.models.examPages.info.ChildPage
import exam.info.viewmodel.ExamInfoSharedViewModel

/**
 * An exam's info and updates page (by the exam's id or slug), and a child page of it when a link names
 * one.
 */
class ExamInfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.exam_preparation_activity)
        if (savedInstanceState == null) {
            val fragment = ExamInfoAndUpdatesFragment.newInstance(intent.getStringExtra("target_id") ?: intent.getStringExtra("slug") ?: "")
            // A link to one of the exam's pages opens that page over the info page.
            intent.getStringExtra("slug")?.takeIf { intent.getStringExtra("target_id") != null }?.let { slug ->
                ViewModelProvider(this)[ExamInfoSharedViewModel::class.java].setChildPage(ChildPage().apply { this.slug = slug })
            }
            supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commit()
        }
    }

    companion object {
        fun start(context: Context, targetId: String) {
            context.startActivity(Intent(context, ExamInfoActivity::class.java).putExtra("target_id", targetId))
        }

        fun start(context: Context, slug: String, targetId: String?) {
            context.startActivity(Intent(context, ExamInfoActivity::class.java)
                .putExtra("slug", slug).putExtra("target_id", targetId))
        }
    }
}
