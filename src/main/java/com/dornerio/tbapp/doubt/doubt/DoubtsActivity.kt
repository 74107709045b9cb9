/*
 * Shows the list of doubts for an analysis result, optionally under its own toolbar. start writes
 * three extras: the DoubtsBundle, the DoubtsOnAnalysisResultInformation item and the toolbar flag.
 * init, run from onCreate and onNewIntent, reads them back. setupToolbar checks the flag first,
 * then loadDoubtsFragment builds a DoubtsFragment in R.id.container. The same flag decides in
 * onBackPressed whether the fade transition is applied.
 */
package com.dornerio.tbapp.doubt.doubt

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.doubt.R
import com.dornerio.tbapp.models.bundles.activities.DoubtsBundle
import com.dornerio.tbapp.models.doubts.DoubtsOnAnalysisResultInformation
import com.dornerio.tbapp.resource_module.R as localR
import com.dornerio.tbapp.ui.R.id as ViewIds
import doubts.DoubtsFragment
import helpers.DialogHelper

class DoubtsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doubts)
        init()
    }

    /**
     * A missing flag reads as false, so the toolbar stays hidden and the back transition fades.
     */
    private fun isToolbarEnabled(): Boolean = intent.getBooleanExtra("enable_toolbar", false)

    private fun loadDoubtsFragment() {
        val doubtsBundle = intent.getParcelableExtra<DoubtsBundle>("doubts_bundle")
        // The key "DoubtSubjectItem" must match the one written in start; if it is absent, null is
        // passed on to the fragment.
        val doubtInfo = intent.getParcelableExtra<DoubtsOnAnalysisResultInformation>("DoubtSubjectItem")

        // Only the bundle decides whether the fragment loads, and the fragment always gets false
        // as its second argument here.
        doubtsBundle?.let {
            DialogHelper.addFragment(this, R.id.container, DoubtsFragment.newInstance(doubtsBundle, false, doubtInfo), DoubtsFragment.TAG)
        }
    }

    private fun setupToolbar() {
        // For example, start(..., isToolbarEnabled = true) shows the toolbar with the doubts title
        // and a back icon, while the default false hides it with GONE so it takes up no layout
        // space.
        if (isToolbarEnabled()) {
            setupToolbarTitle()
            findViewById<View>(R.id.toolbar).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.toolbar).visibility = View.GONE
        }
    }

    private fun setupToolbarTitle() {
        findViewById<View>(ViewIds.toolbar_texts).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.toolbar_title_tv).text = getString(R.string.doubts_title)
        findViewById<ImageView>(ViewIds.toolbar_navigation_iv).setImageResource(R.drawable.ic_menu_back)
        // The back icon goes through onBackPressed, so it follows the same transition rule as the
        // system back key.
        findViewById<ImageView>(ViewIds.toolbar_navigation_iv).setOnClickListener { onBackPressed() }
    }

    private fun init() {
        setupToolbar()
        loadDoubtsFragment()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // With the toolbar shown no fade is set, so the default exit animation is used.
        if (!isToolbarEnabled()) overridePendingTransition(localR.anim.fade_in, localR.anim.fade_out)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the intent before init makes both the toolbar flag and the extras come from
        // the new intent.
        setIntent(intent)
        init()
    }

    companion object {

        fun start(
            context: Context,
            doubtsBundle: DoubtsBundle,
            item: DoubtsOnAnalysisResultInformation,
            isToolbarEnabled: Boolean = false
        ) {
            val intent = Intent(context, DoubtsActivity::class.java).apply {
                putExtra("doubts_bundle", doubtsBundle)
                putExtra("DoubtSubjectItem", item)
                putExtra("enable_toolbar", isToolbarEnabled)
            }
            context.startActivity(intent)
        }
    }
}
