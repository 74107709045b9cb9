/*
 * Hosts one course category's page. onCreate builds a plain container in code and places
 * CourseCategoryFragment in it. It passes the whole intent extras as the fragment's arguments, so
 * the fragment receives the keys written by start: course id, title and whether it came from
 * select.
 */
package com.dornerio.tbapp.select.tbSelect.views.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import app.coursecategory.CourseCategoryFragment
import com.dornerio.tbapp.base.ui.activities.BaseActivity

/** One course category's page (its courses and masterclasses), opened from a category card. */
class CourseCategoriesContentActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // There is no layout file, so the container gets a generated id for the fragment
        // transaction to target.
        val container = FrameLayout(this).apply { id = android.view.View.generateViewId() }
        setContentView(container)
        // Runs only on first creation; after recreation the fragment manager restores the existing
        // fragment instead.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(container.id, CourseCategoryFragment.newInstance(intent.extras ?: Bundle()))
                .commit()
        }
    }

    companion object {
        fun start(context: Context, tsgId: String, tsgTitle: String, isFromSelect: Boolean) {
            context.startActivity(Intent(context, CourseCategoriesContentActivity::class.java).apply {
                putExtra("course_id", tsgId)
                putExtra("course_title", tsgTitle)
                putExtra("is_from_select", isFromSelect)
            })
        }
    }
}
