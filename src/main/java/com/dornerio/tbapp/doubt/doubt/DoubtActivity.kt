/*
 * Shows a single doubt. start puts a DoubtBundle into the intent under "doubt_bundle", and init,
 * run from onCreate and onNewIntent, reads it back to place a DoubtFragment into R.id.container
 * through DialogHelper. The launcher and the loader are linked only by that extra key, so both
 * must use the same string.
 */
package com.dornerio.tbapp.doubt.doubt

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.doubt.R
import com.dornerio.tbapp.models.bundles.activities.DoubtBundle
import com.dornerio.tbapp.resource_module.R as localR
import doubtdetails.DoubtFragment
import helpers.DialogHelper

class DoubtActivity : BaseActivity() {

    companion object {
        fun start(context: Context?, doubtBundle: DoubtBundle) {
            // A null context makes start return silently, so nothing is launched and no error
            // reaches the caller.
            if (context == null) return
            val intent = Intent(context, DoubtActivity::class.java).apply {
                putExtra("doubt_bundle", doubtBundle)
            }
            context?.startActivity(intent)
        }
    }

    private fun loadDoubtFragment() {
        // If the extra is missing or cannot be read as a DoubtBundle, no fragment is added and the
        // container stays empty.
        intent.getParcelableExtra<DoubtBundle>("doubt_bundle")?.let {
            DialogHelper.addFragment(this, R.id.container,
                    DoubtFragment.newInstance(it),
                    DoubtFragment.tag)
        }
    }

    private fun init() {
        loadDoubtFragment()
        initViewModel()
    }

    private fun initViewModel() {
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(localR.anim.fade_in, localR.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.doubt_activity)
        init()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent must run before init, otherwise loadDoubtFragment would read the previous
        // intent's bundle.
        setIntent(intent)
        init()
    }
}
