/*
 * Hosts one SelvoLiaDownloadFragment for a course inside a fixed container and sets up the toolbar
 * above it. The start method puts the course id into the launching Intent under the "course_id"
 * key. The courseId property reads that id back and hands it to the fragment when the fragment is
 * first created.
 */
package com.dornerio.tbapp.android.selvoLia.download.tab

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.ui.R
import helpers.DialogHelper
import selvolia.SelvoLiaDownloadFragment

class SelvoLiaDownloadActivity: BaseActivity() {


    /**
     * Read from the Intent on every access rather than stored, so it relies on the same
     * "course_id" key that start writes.
     */
    private val courseId: String
        get() {
            var courseId = ""
            if (intent != null) {
                courseId = intent.getStringExtra("course_id")!!
            }
            return courseId
        }

    private fun setupToolbar() {

        findViewById<TextView>(R.id.toolbar_title_tv).text = "Downloaded Modules"

        findViewById<TextView>(R.id.toolbar_sub_title).visibility = View.GONE
        // The toolbar's navigation icon hands control to the activity's back handling.
        findViewById<ImageView>(R.id.toolbar_navigation_iv).setOnClickListener {
            onBackPressed()
        }
    }

    private fun init() {
        initFragment()
    }

    private fun initFragment() {
        // Adds the fragment only when the container is empty. After a configuration change the
        // fragment manager restores the existing fragment, and this check stops a second one being
        // stacked on top.
        if ((supportFragmentManager.findFragmentById(com.dornerio.tbapp.R.id.fragment_container_fl) as SelvoLiaDownloadFragment?) == null) {
            val fragment = SelvoLiaDownloadFragment.newInstance(courseId)
            DialogHelper.addFragment(this, com.dornerio.tbapp.R.id.fragment_container_fl, fragment)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before init and setupToolbar, because both look up views and the container in
        // this layout.
        setContentView(com.dornerio.tbapp.R.layout.purchased_course_downloads_activity)
        init()
        setupToolbar()
    }

    companion object {

        /**
         * starts the activity showing the downloaded modules of a course
         *
         * @param context is used to start the activity
         * @param courseId is the id of the course whose downloads are to be shown
         */
        fun start(context: Context, courseId: String) {
            val intent = Intent(context, SelvoLiaDownloadActivity::class.java)
            intent.putExtra("course_id", courseId)
            context.startActivity(intent)
        }
    }
}
