/*
 * Shows blog categories in a BlogCategoryFragment under a titled toolbar and connects the fragment
 * to a CouponService backed by BlogCategoryRepo. A caller that started this screen for a result
 * gets the chosen tab back through finishWithTab. Each onStart logs a screen view, and each onStop
 * ends an analytics session.
 */
package com.dornerio.tbapp.android.blog.category

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import blogcategory.CouponService
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.ScreenViewEvent
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.repo.repositories.BlogCategoryRepo
import helpers.DialogHelper
import app.common.ViewHelper

class BlogCategoryActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, BlogCategoryActivity::class.java)
            ContextCompat.startActivity(context, intent, null)
        }

        fun createIntent(context: Context) : Intent {
            // With CLEAR_TOP, an existing instance in the task comes to the front and the
            // activities above it close, so no second copy is stacked.
            return Intent(context, BlogCategoryActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
       }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        this.setupToolbar()
        this.initFragment()
    }



    private fun setupToolbar() {
        val toolbar = this.findViewById<Toolbar>(com.dornerio.tbapp.login.R.id.toolbar_actionbar)
        ViewHelper.configureToolbar(toolbar, this.getString(R.string.categories_title), "")
                .setOnClickListener { this.onBackPressed() }


        this.setSupportActionBar(toolbar)
    }

    private fun initFragment() {
        // Reusing the restored fragment keeps a single fragment in frameLayout across recreation,
        // but the service below is built again on every onCreate.
        var fragment = this.supportFragmentManager.findFragmentById(R.id.frameLayout) as BlogCategoryFragment?
        if (fragment == null) {
            fragment = BlogCategoryFragment.newInstance()
            DialogHelper.addFragment(this, R.id.frameLayout, fragment)
        }

        val blogPresenter = CouponService(BlogCategoryRepo(), fragment!!)
    }

    fun finishWithTab(tabName : String){
        // The tab name goes under "tabname" with RESULT_OK, and it reaches a caller only when this
        // activity was started for a result.
        val data = Intent()
        data.putExtra("tabname", tabName)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so each return to the screen logs a fresh screen view, and the
        // matching onStop ends the session again.
        Analytics.logEvent(ScreenViewEvent("BlogCategories","BlogCategories",true),this)
    }

    override fun onStop() {
        Analytics.endSession(Analytics.ServicesName.WEB_ENGAGE,this)
        super.onStop()
    }

}
