package com.dornerio.tbapp.exam_pages.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dornerio.tbapp.R
import com.dornerio.tbapp.base.ui.activities.BaseActivity

/**
 * An exam's info and updates page (by the exam's id or slug), and a child page of it when a link names
 * one. The page fragment is loaded by class name until it compiles.
 */
class ExamInfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.exam_preparation_activity)
        if (savedInstanceState == null) {
            val args = Bundle().apply {
                putString("target_slug", intent.getStringExtra("target_id") ?: intent.getStringExtra("slug"))
                putString("child_slug", intent.getStringExtra("slug"))
            }
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, PAGE)
            fragment.arguments = args
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
        }
    }

    companion object {
        private const val PAGE = "com.dornerio.tbapp.exam_pages.fragments.ExamInfoAndUpdatesFragment"

        fun start(context: Context, targetId: String) {
            context.startActivity(Intent(context, ExamInfoActivity::class.java).putExtra("target_id", targetId))
        }

        fun start(context: Context, slug: String, targetId: String?) {
            context.startActivity(Intent(context, ExamInfoActivity::class.java)
                .putExtra("slug", slug).putExtra("target_id", targetId))
        }
    }
}
