package com.dornerio.tbapp.android.courseResource.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.modulelist2.CourseResourceFragment
import com.dornerio.tbapp.R
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import helpers.DialogHelper

/**
 * Hosts CourseResourceFragment: a course's resources (videos, notes, tests) in tabs, each tab a
 * ModuleListFragment. The extras carry the course, subject and category ids under the keys below.
 */
class CourseResourceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        findViewById<android.view.View>(R.id.toolbar_navigation_iv).setOnClickListener { onBackPressed() }
        if (savedInstanceState == null) {
            DialogHelper.loadFragment(this, R.id.frameLayout, CourseResourceFragment.newInstance(intent.extras))
        }
    }

    companion object {
        const val COURSE_ID_KEY = "course_id"
        const val COURSE_NAME_KEY = "course_name"
        const val MODULE_TYPE_KEY = "module_type"
        private const val SUBJECT_ID_KEY = "subject_id"
        private const val CATEGORY_ID_KEY = "category_id"

        @JvmStatic fun courseIdKey() = COURSE_ID_KEY
        @JvmStatic fun subjectIdKey() = SUBJECT_ID_KEY
        @JvmStatic fun categoryIdKey() = CATEGORY_ID_KEY

        /**
         * Opens the resources of course [productId] of [moduleType] ("" for every type). The
         * fragment reads the product under the subject key and the module type under the course key.
         * The Subjectwise tab lists the subjects whose count (subjectFilter.Count) of that type is above zero.
         */
        @JvmStatic
        fun start(context: Context, productId: String, moduleType: String) {
            val intent = Intent(context, CourseResourceActivity::class.java).apply {
                putExtra(SUBJECT_ID_KEY, productId)
                putExtra(COURSE_ID_KEY, moduleType)
            }
            context.startActivity(intent)
        }
    }
}
