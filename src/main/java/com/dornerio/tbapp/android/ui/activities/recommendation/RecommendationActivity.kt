/*
 * Passes the launch's RecommendationStartParam through unchanged as the fragment's "start_params"
 * argument and adds the fragment to the layout's frame.
 */
package com.dornerio.tbapp.android.ui.activities.recommendation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.dornerio.study_module.R
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import helpers.DialogHelper
import kotlinx.parcelize.Parcelize
import recommendation.RecommendationFragment

/** Hosts a RecommendationFragment for the test and type in the "start_params" extra. */
class RecommendationActivity : BaseActivity() {

    /**
     * Parcelable so it can travel as an Intent extra and be read back whole in onCreate.
     */
    @Parcelize
    class RecommendationStartParam(val testId: String, val type: String?) : Parcelable

    companion object {
        fun start(context: Context, startParam: RecommendationStartParam) {
            // The only place shown that sets the "start_params" extra which onCreate reads.
            context.startActivity(Intent(context, RecommendationActivity::class.java).putExtra("start_params", startParam))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        // On recreation the fragment manager restores the existing fragment, so returning early
        // keeps a second copy from being added.
        if (savedInstanceState != null) return
        // A launch without the extra puts null under "start_params", and the fragment receives
        // that null.
        val args = Bundle().apply { putParcelable("start_params", intent.getParcelableExtra<RecommendationStartParam>("start_params")) }
        DialogHelper.addFragment(this, R.id.frameLayout, RecommendationFragment.newInstance(args))
    }
}
