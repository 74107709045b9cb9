/*
 * Builds one course's two-page screen. The title comes from the course-name extra, a ViewPager2
 * holds the pages and a TabLayoutMediator labels their tabs. Both pages are built only from this
 * activity's start intent, so whatever start writes into the extras is all the pages receive. On a
 * fresh start the pager jumps, without animation, to the requested tab. After recreation the
 * pager's restored position stands instead.
 */
package com.dornerio.tbapp.android.courseScreen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.velvira.VelviRaFragment
import app.course.about.AboutCourseFragment
import androidx.viewpager2.widget.ViewPager2
import com.dornerio.tbapp.R
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * One course's page: the course tab (its selling page, app.velvira.VelviRaFragment) and the
 * overview tab (app.course.about.AboutCourseFragment) in the pager R.id.courseViewPager; the
 * self-paced title row moves the pager to the overview (page 1).
 */
class CourseActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course)
        val courseName = intent.getStringExtra(COURSE_NAME).orEmpty()
        findViewById<TextView>(R.id.course_title_tv).text = courseName
        val pager = findViewById<ViewPager2>(R.id.courseViewPager)
        pager.adapter = CoursePagesAdapter()
        // Position 0 is labelled as the course tab and any other position as the overview. attach
        // needs the adapter already set on the pager, which is why it runs after the adapter line.
        TabLayoutMediator(findViewById<TabLayout>(R.id.course_tab_layout), pager) { tab, position ->
            tab.text = getString(if (position == 0) R.string.course_tab_course else R.string.course_tab_overview)
        }.attach()
        // The jump is skipped when state is restored, so the page the student was on is kept. An
        // out-of-range tab such as 5 is clamped by ViewPager2 to the last page, 1.
        if (savedInstanceState == null) pager.setCurrentItem(intent.getIntExtra(SELECTED_TAB, 0), false)
    }

    private inner class CoursePagesAdapter : FragmentStateAdapter(this) {
        override fun getItemCount() = 2

        /**
         * The intent is read afresh for each page, so both pages get the same course id. Page 0
         * gets the selling page's bundle, with a null coupon if the extra is absent. Every other
         * position gets the overview.
         */
        override fun createFragment(position: Int): Fragment {
            val courseId = intent.getStringExtra(COURSE_ID).orEmpty()
            if (position == 0) return VelviRaFragment.newInstance(bundleOf(
                "courseId" to courseId,
                "isDeepLink" to intent.getBooleanExtra(IS_DEEP_LINK, false),
                "couponCode" to intent.getStringExtra(COUPON_CODE),
                "fromScreen" to "CourseActivity"
            ))
            return AboutCourseFragment.newInstance(
                bundleOf("product_id" to courseId, "course_name" to intent.getStringExtra(COURSE_NAME).orEmpty()))
        }
    }

    companion object {
        private const val COURSE_NAME = "course_name"
        private const val COURSE_ID = "course_id"
        private const val IS_DEEP_LINK = "is_deep_link"
        private const val SELECTED_TAB = "selected_tab"
        private const val COUPON_CODE = "coupon_code"

        /** Opens course [courseId] on tab [selectedTab] (0 course, 1 overview). */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, courseName: String, courseId: String, isDeepLink: Boolean = false,
                  selectedTab: Int = 0, couponCode: String = "") {
            // All five extras are always written, with the optional ones defaulted, so a Java
            // caller may pass just the name and the id.
            context.startActivity(Intent(context, CourseActivity::class.java)
                .putExtra(COURSE_NAME, courseName)
                .putExtra(COURSE_ID, courseId)
                .putExtra(IS_DEEP_LINK, isDeepLink)
                .putExtra(SELECTED_TAB, selectedTab)
                .putExtra(COUPON_CODE, couponCode))
        }
    }
}
