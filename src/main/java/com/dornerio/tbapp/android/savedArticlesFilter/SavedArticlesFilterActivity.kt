/*
 * Hosts the saved-article category filter. onCreate sets the container layout;
 * setupActionBarAndFragment then titles the action bar and reuses or adds the filter fragment. It
 * also wires SavedArticlesFilterPresenter to that fragment with the SavedArticleFilterRepo
 * instance. The categories ticked in the fragment decide what back does.
 */
package com.dornerio.tbapp.android.savedArticlesFilter

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.savedArticles.SavedArticlesActivity
import com.dornerio.tbapp.repo.repositories.SavedArticleFilterRepo
import helpers.DialogHelper
import ho.SavedArticlesFilterFragment
import ho.SavedArticlesFilterPresenter

class SavedArticlesFilterActivity : AppCompatActivity() {

    companion object {
        private const val filterLimit = 1000

        fun getFilterLimit(): Int {
            return filterLimit
        }
    }

    private fun initFragment() {
        // Reuses the fragment restored into R.id.frameLayout if there is one; otherwise it creates
        // one and adds it.
        var fragment = supportFragmentManager.findFragmentById(R.id.frameLayout) as SavedArticlesFilterFragment? ?:
            SavedArticlesFilterFragment.create().also {
                DialogHelper.addFragment(this, R.id.frameLayout, it)
            }

        val repository = SavedArticleFilterRepo.getInstance()
        SavedArticlesFilterPresenter(this@SavedArticlesFilterActivity, repository, fragment)
    }

    fun setupActionBarAndFragment() {
        val title = getString(R.string.filter)
        val overFlowTitle: String = ""
        DialogHelper.setupActionBar(this, title, overFlowTitle, SavedArticlesFilterBackPressAction)
        initFragment()
    }

    /** Back with categories ticked returns them to the saved articles, which show only those categories' articles. */
    override fun onBackPressed() {
        // A missing fragment or a null selection yields an empty list, so back then falls through
        // to the default behaviour.
        val ticked = (supportFragmentManager.findFragmentById(R.id.frameLayout) as SavedArticlesFilterFragment?)?.selectedCategoryIds.orEmpty()
        if (ticked.isEmpty()) return super.onBackPressed()
        // Passing false for the URL flag keeps back on the relaunched list on its normal path;
        // finish removes this filter screen.
        SavedArticlesActivity.start(this, false, ArrayList(ticked))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        setupActionBarAndFragment()
    }

    /**
     * Passed to DialogHelper.setupActionBar as the back action; invoked with this activity, it
     * runs the overridden onBackPressed and so the ticked-category check.
     */
    private object SavedArticlesFilterBackPressAction : (AppCompatActivity) -> Unit {
        fun handleBackPressed(activity: AppCompatActivity) {
            activity.onBackPressed()
        }

        override fun invoke(activity: AppCompatActivity) {
            handleBackPressed(activity)
        }
    }
}
