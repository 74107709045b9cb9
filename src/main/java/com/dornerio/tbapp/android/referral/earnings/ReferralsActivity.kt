/*
 * Hosts the earnings screen: onCreate sets the fragment container layout, then setupActionBar
 * titles the bar, passes BackPressAction as its back action, and calls initFragment. initFragment
 * obtains a ReferralsFragment and wires a ReferralsPresenter to it with the ModuleMapper instance.
 */
package com.dornerio.tbapp.android.referral.earnings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dornerio.tbapp.R
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.repo.repositories.ModuleMapper
import fo.ReferralsPresenter
import helpers.DialogHelper
import zn.ReferralsFragment

class ReferralsActivity : BaseActivity() {

    companion object

    private fun setupActionBar() {
        val title = getString(R.string.earnings_title)
        DialogHelper.setupActionBar(this, title, "", BackPressAction)
        initFragment()
    }

    private fun initFragment() {
        // After recreation the fragment manager still holds the fragment, so an existing one is
        // reused and only a missing one is created and added to R.id.frameLayout.
        val fragment =
            supportFragmentManager.findFragmentById(R.id.frameLayout) as ReferralsFragment?
                ?: ReferralsFragment.create().also {
                    DialogHelper.addFragment(this, R.id.frameLayout, it)
                }
        ReferralsPresenter(this, ModuleMapper.getInstance(), fragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        setupActionBar()
    }

    /**
     * A function object rather than a lambda; when invoked it calls the given activity's own back
     * handling.
     */
    private object BackPressAction : (AppCompatActivity) -> Unit {
        override fun invoke(activity: AppCompatActivity) {
            run { activity.onBackPressed() }
        }
    }
}
