/*
 * Shows the course-downloader fragment for one resource, set up from the extras that start() puts
 * on the launch intent. onCreate inflates the layout and runs init, which copies the extras into
 * the three fields first, then builds the toolbar, logs a view event and places the fragment, so
 * those later steps all see the loaded values. showPrevPapers changes only the toolbar title and
 * is not passed to the fragment.
 */
package com.dornerio.tbapp.pyp_submodule

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.IndividualYearWisePaperViewedEvent
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.resource_module.R
import app.common.ViewHelper
import pyp.CourseDownloader

class IndividualYearWisePaperActivity : BaseActivity() {

    /**
     * Empty until readIntentExtras runs; it then feeds the toolbar title, the analytics event and
     * the fragment bundle.
     */
    private var targetName: String = ""
    private var resourceId: String = ""
    private var showPrevPapers = false

    lateinit var fragment: CourseDownloader

    /**
     * Two title layouts. With showPrevPapers, the title is the prev_papers string and the target
     * name is the subtitle. Otherwise the title is pyp_dash, a space and the name, with an empty
     * subtitle: target "X" gives "<pyp_dash> X". Returns what configureToolbar returns, which
     * setupToolbar uses for the click listener.
     */
    private fun createToolbarTitle(toolbar: Toolbar) = if (showPrevPapers) {
        ViewHelper.configureToolbar(
            toolbar,
            getString(R.string.prev_papers),
            targetName
        )
    } else {
        ViewHelper.configureToolbar(
            toolbar,
            resources.getString(R.string.pyp_dash) + " " + targetName,
            ""
        )
    }

    private fun readIntentExtras() {
        intent?.let {
            // A missing key leaves an empty string. Because of the string template, a key that is
            // present with a null value becomes the text "null".
            resourceId = if (it.hasExtra(CourseDownloader.getResourceIdKey()))
                "${it.getStringExtra(CourseDownloader.getResourceIdKey())}"
            else
                ""
            targetName = if (it.hasExtra("TargetName"))
                "${it.getStringExtra("TargetName")}"
            else
                ""
            // An absent key gives false, the same as getBooleanExtra's own default.
            showPrevPapers = if (it.hasExtra(CourseDownloader.getShowPrevPapersKey()))
                it.getBooleanExtra(CourseDownloader.getShowPrevPapersKey(), false)
            else
                false
        }
    }

    private fun setupToolbar() {
        val toolbar = this.findViewById<View>(com.dornerio.tbapp.test.R.id.toolbar_actionbar) as Toolbar
        // A tap on the view returned by configureToolbar acts as a back press.
        createToolbarTitle(toolbar).setOnClickListener {
            onBackPressed()
        }
        setSupportActionBar(toolbar)
    }

    private fun trackScreenView(){
        Analytics.trackEvent(
            IndividualYearWisePaperViewedEvent(targetName),
            this
        )
    }

    /**
     * Order matters: every later step reads the fields that readIntentExtras fills.
     */
    private fun init() {
        readIntentExtras()
        setupToolbar()
        trackScreenView()
        initFragment()
    }

    private fun initFragment() {
        val bundle = Bundle()
        // Uses the same keys as start(), so the fragment reads the id and name the way this
        // activity does.
        bundle.putString(CourseDownloader.getResourceIdKey(), resourceId)
        bundle.putString("TargetName", targetName)
        fragment = CourseDownloader.newInstance(bundle)
        // Runs on every onCreate, including after recreation, so replace leaves one new instance
        // in the container.
        supportFragmentManager.beginTransaction().replace(com.dornerio.tbapp.test.R.id.container, fragment).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.dornerio.tbapp.test.R.layout.activity_individual_year_wise_paper)
        init()
    }

    companion object LAUNCHER {
        /**
         * A null id or name is still stored under its key, so readIntentExtras finds the key and
         * turns the null into the text "null".
         */
        fun start(
            context: Context,
            resourceId: String?,
            targetName: String?,
            showPrevPapers: Boolean = false
        ) {

            val intent = Intent(context, IndividualYearWisePaperActivity::class.java)
            val bundle = Bundle()
            bundle.putString(CourseDownloader.getResourceIdKey(), resourceId)
            bundle.putString("TargetName", targetName)
            bundle.putBoolean(CourseDownloader.getShowPrevPapersKey(), showPrevPapers)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
