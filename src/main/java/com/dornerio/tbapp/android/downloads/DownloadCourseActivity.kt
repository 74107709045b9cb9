/*
 * Opens the course downloads screen with no extras. onCreate sets the layout and then puts a new
 * CourseDownloadFragment into fragment_container_fl, but only when that container holds none yet.
 */
package com.dornerio.tbapp.android.downloads

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dornerio.tbapp.R
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import coursedownloads.CourseDownloadFragment
import helpers.DialogHelper

class DownloadCourseActivity : BaseActivity() {
    companion object Launcher {
        fun launch(
            context: Context,
        ) {
            val intent = Intent(context, DownloadCourseActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun init() {
        initFragment()
    }

    private fun initFragment() {
        // After recreation the fragment manager restores the previous fragment into the container,
        // so this lookup finds it and the null check keeps a second copy from being added.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container_fl) as CourseDownloadFragment?
        if (fragment == null) {
            DialogHelper.loadFragment(
                this,
                R.id.fragment_container_fl,
                CourseDownloadFragment.newInstance()
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.downloads_activity)
        init()
    }
}
