/*
 * Opens the global doubts filter screen for one product. start stores productId under
 * "product_id", and init, run from onCreate and onNewIntent, passes it to
 * CouponService.newInstance and adds that fragment to R.id.container. Going back ends with the
 * fade-in/fade-out transition.
 */
package com.dornerio.tbapp.doubt.globalFilters

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.doubt.R
import com.dornerio.tbapp.resource_module.R as localR
import doubtdetails.DoubtFragment
import doubtfilters.CouponService
import helpers.DialogHelper

class GlobalDoubtsFilterActivity : BaseActivity() {

    companion object {
        /**
         * The filter fragment lists the subjects of product [productId] (the doubts feed's entity).
         */
        fun start(context: Context, productId: String) {
            val intent = Intent(context, GlobalDoubtsFilterActivity::class.java)
            intent.putExtra("product_id", productId)
            context.startActivity(intent)
        }
    }

    private fun loadFilterFragment() {

        // orEmpty turns a missing extra into an empty string, so the fragment is still created
        // instead of receiving null.
        DialogHelper.addFragment(this, R.id.container, CouponService.newInstance(intent.getStringExtra("product_id").orEmpty()), DoubtFragment.tag)

    }

    private fun init() {
        loadFilterFragment()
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
        setContentView(R.layout.global_doubt_filter_activity)
        init()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent is set before init so that the new product id is read.
        setIntent(intent)
        init()
    }
}
