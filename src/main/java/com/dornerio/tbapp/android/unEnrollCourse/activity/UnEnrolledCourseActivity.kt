/*
 * Shows the unenrolled-course screen: the companion's start opens it, and onCreate sets the
 * layout, then wires the shared back arrow and title, then adds an UnEnrolledCourseFragment to its
 * container through DialogHelper.
 */
package com.dornerio.tbapp.android.unEnrollCourse.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.common.onClick
import com.dornerio.tbapp.R
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import helpers.DialogHelper
import unenrolledcourse.UnEnrolledCourseFragment
import com.dornerio.tbapp.ui.R as UiR

class UnEnrolledCourseActivity: BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, UnEnrolledCourseActivity::class.java))
        }
    }

    private fun setupBackButton() {
        val backArrow = findViewById<ImageView>(UiR.id.back_arrow_iv)
        backArrow.onClick {
            onBackPressed()
        }
        val titleTv = findViewById<TextView>(UiR.id.title_tv)
        titleTv.text = getString(R.string.unenrolled_course)
    }

    private fun initFragment() {
        DialogHelper.addFragment(
            this,
            R.id.unenrolled_course_container,
            UnEnrolledCourseFragment(),
            "UnEnrolledCourseFragment"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unenrolled_course)
        // Both steps need setContentView to have run first, because they look up the back arrow,
        // title and fragment container inside the inflated layout.
        setupBackButton()
        initFragment()
    }
}
