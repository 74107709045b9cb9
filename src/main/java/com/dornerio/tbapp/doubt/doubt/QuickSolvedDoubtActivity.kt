/*
 * Shows a solved doubt presented as similar to another. start stores a DoubtBundle under
 * "doubt_bundle". init sets the toolbar title to the similar-doubt string, passes the bundle to
 * FeedbackViewModel.newInstance and adds the result to R.id.container. The toolbar built in
 * setupToolbar becomes the support action bar, and its click leads to onBackPressed.
 */
package com.dornerio.tbapp.doubt.doubt

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.doubt.R
import com.dornerio.tbapp.models.bundles.activities.DoubtBundle
import com.dornerio.tbapp.resource_module.R as localR
import doubtdetails.DoubtFragment
import doubtdetails.FeedbackViewModel
import helpers.DialogHelper
import app.common.ViewHelper

class QuickSolvedDoubtActivity : BaseActivity() {

    companion object {
        fun start(context: Context, doubtBundle: DoubtBundle) {
            val intent = Intent(context, QuickSolvedDoubtActivity::class.java).apply {
                putExtra("doubt_bundle", doubtBundle)
            }
            context.startActivity(intent)
        }
    }

    private fun loadSolvedDoubtFragment() {
        // Without the extra no fragment is added, although the toolbar has already been
        // configured.
        intent.getParcelableExtra<DoubtBundle>("doubt_bundle")?.let {
            DialogHelper.addFragment(this, R.id.container,
                    FeedbackViewModel.newInstance(it),
                    DoubtFragment.tag)
        }
    }

    private fun init() {
        setupToolbar(localR.string.similar_doubt)
        loadSolvedDoubtFragment()
        initViewModel()
    }

    private fun initViewModel() {
    }

    fun setupToolbar(@StringRes title: Int) {
        val toolbar = findViewById(R.id.toolbar_actionbar) as Toolbar
        // The click listener is set on whatever ViewHelper.configureToolbar returns, and an empty
        // string is passed as its second text.
        ViewHelper.configureToolbar(toolbar, getString(title), "")
                .setOnClickListener { onBackPressed() }
        setSupportActionBar(toolbar)
    }

    override fun onBackPressed() {
        // While fragments are stacked, the title is reset before super pops the top entry, so
        // going back shows the similar-doubt title again. With an empty stack, super finishes the
        // activity and the fade applies to that exit.
        if (supportFragmentManager.backStackEntryCount > 0) setupToolbar(localR.string.similar_doubt)
        super.onBackPressed()
        overridePendingTransition(localR.anim.fade_in, localR.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.quick_solved_doubt_activity)
        init()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The intent is replaced first so that init loads the new bundle.
        setIntent(intent)
        init()
    }
}
