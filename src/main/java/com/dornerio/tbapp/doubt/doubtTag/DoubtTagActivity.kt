/*
 * Hosts DoubtTagFragment, fed by an AddDoubtCategoryActivity.AddDoubtCategoryStartExtras that
 * start places in a Bundle under "add_doubt_extras". onCreate runs init, which adds the fragment
 * first and then obtains the activity-scoped SimilarDoubtSharedViewModel.
 */
package com.dornerio.tbapp.doubt.doubtTag

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.doubt.R
import com.dornerio.tbapp.doubt.addDoubtCategory.AddDoubtCategoryActivity
import com.dornerio.tbapp.resource_module.R as localR
import app.doubt.tag.DoubtTagFragment
import helpers.DialogHelper
import caltebex.SimilarDoubtSharedViewModel

class DoubtTagActivity : BaseActivity() {

    /**
     * This is assigned in initViewModel, so reading it before onCreate reaches init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: SimilarDoubtSharedViewModel

    companion object {

        fun start(context: Context, doubtBundle: AddDoubtCategoryActivity.AddDoubtCategoryStartExtras) {
            val intent = Intent(context, DoubtTagActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("add_doubt_extras", doubtBundle)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    private fun loadTagFragment() {
        DialogHelper.addFragment(this, R.id.container,
                DoubtTagFragment.newInstance(
                        intent.extras?.getParcelable<AddDoubtCategoryActivity.AddDoubtCategoryStartExtras>("add_doubt_extras")!!
                ),
                "DoubtTagFragment"
        )
    }

    private fun init() {
        loadTagFragment()
        initViewModel()
    }

    private fun initViewModel() {
        // The model is scoped to this activity, so fragments that request the same class through
        // the activity receive this same instance.
        viewModel = ViewModelProvider(this)[SimilarDoubtSharedViewModel::class.java]
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(localR.anim.fade_in, localR.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.doubt_tag_activity)
        init()
    }
}
