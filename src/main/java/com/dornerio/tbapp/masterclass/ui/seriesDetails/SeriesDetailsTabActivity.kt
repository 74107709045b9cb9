/*
 * Shows one masterclass series in a two-page tab pager, loads its details through SeriesViewModel
 * and sends analytics events. The launchers put the id in the intent, and onCreate copies it into
 * masterclassId and the view model before loadContent runs. When the device is online, loadContent
 * builds the tabs and observes loadSeriesDetails; otherwise it shows the no-internet layout, whose
 * retry button re-enters loadContent. A successful result sets thumbUrl, targets and the enroll
 * status, rebuilds the ShareHelper and tracks a course view, while an error only sets enroll
 * status to false.
 */
package com.dornerio.tbapp.masterclass.ui.seriesDetails

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.SeriesAnalyticsEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectCourseViewEvent
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.masterclass.R
import com.dornerio.tbapp.models.masterclassmodule.mcDetails.SeriesDetailsModel
import com.dornerio.tbapp.models.masterclassmodule.mcDetails.Target
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import app.masterclass.series.SeriesViewModel
import app.masterclass.series.SeriesViewModelFactory
import app.masterclass.series2.SeriesDetailsFragment
import app.masterclass.series2.SeriesDetailsTabFragment
import app.common.ImageLoader
import adapters.TestSeriesPagerAdapter
import app.share.ShareHelper
import app.payment.PaymentScreenEvent
import app.common.ImageUrlUtils
import zx.SeriesDetailsTabMotionBinding

class SeriesDetailsTabActivity: BaseActivity() {

    /**
     * Assigned first thing in onCreate; every other method reads it after that.
     */
    lateinit var binding : SeriesDetailsTabMotionBinding

    /**
     * Readable from outside but set only in readIntentExtras; it is null when the extra is absent,
     * and then nothing is loaded or shared.
     */
    var masterclassId: String? = null
        private set

    /**
     * Starts empty and is replaced on each successful load; ShareHelper receives whatever value it
     * holds when built.
     */
    private var thumbUrl :String? = ""

    /**
     * Null until the first successful load; buildScreenEvent reads only the first entry.
     */
    private var targets: List<Target>? = null

    companion object {
        /**
         * The "masterclassID" key must match the one readIntentExtras reads; both tab fragments
         * receive the whole extras bundle, isSkillCourse included.
         */
        fun start(context: Context, id: String?, isSkillCourse: Boolean = false) {
            val intent = Intent(context, SeriesDetailsTabActivity::class.java).apply {
                putExtra("masterclassID", id)
                putExtra("isSkillCourse", isSkillCourse)
            }
            context.startActivity(intent)
        }

        /**
         * The caller gets back the RESULT_OK or RESULT_CANCELED code that onBackPressed sets.
         */
        fun startForResult(context: Activity, id: String?, requestCode: Int, isSkillCourse: Boolean) {
            val intent = Intent(context, SeriesDetailsTabActivity::class.java).apply {
                putExtra("masterclassID", id)
                putExtra("isSkillCourse", isSkillCourse)
            }
            context.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * First touched in readIntentExtras during onCreate, so the view model exists before any load
     * starts.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, SeriesViewModelFactory()).get(
            SeriesViewModel::class.java
        )
    }

    private var shareHelper: ShareHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_series_details_tab_motion)

        // Must run before loadContent, because observeSeriesDetails does nothing while
        // masterclassId is null.
        readIntentExtras()
        loadContent()
        setupClickListeners()
    }

    private fun readIntentExtras() {
        intent.also {
            masterclassId = it.getStringExtra("masterclassID")
            viewModel.getSeriesId().value = masterclassId
        }

    }

    
    override fun onBackPressed() {
        // Returns RESULT_OK only if the lesson-result LiveData has an active observer at the
        // moment back is pressed; finish is called directly, not super.
        if(viewModel.getLessonResult().hasActiveObservers()){
            setResult(RESULT_OK)
        } else{
            setResult(RESULT_CANCELED)
        }
        finish()
    }


    private fun setupClickListeners(){
        binding.noInternetLayout.retryButton.setOnClickListener { onRetryClick(it) }
        binding.backButton.setOnClickListener { onBackClick(it) }
        binding.shareButton.setOnClickListener { onShareClick(it) }
        setupTabListener()
    }

    private fun setupTabListener(){
        binding.tabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                Log.d(BaseActivity.TAG, "onTabSelected: ")
                // Position 1 is the past-classes page given the order in setupTabs, so only that
                // page triggers trackSeriesView.
                if(tab?.position == 1){
                    onPastTabSelected()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                Log.d(BaseActivity.TAG, "onTabUnselected: ")
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    private fun loadContent(){
        with(binding){
            // Checked once per call; retry calls this again only after its own check finds a
            // connection.
            if(NetworkUtils.isNetworkAvailable(applicationContext)) {
                noInternetLayout.root.visibility = View.GONE
                setLoadingVisibility(View.VISIBLE)
                setupTabs()
                observeSeriesDetails()
            } else {
                noInternetLayout.root.visibility = View.VISIBLE
                setLoadingVisibility(View.GONE)
            }
        }
    }

    private fun onRetryClick(view: View) {
        if(NetworkUtils.isNetworkAvailable(this)){
            loadContent()
        } else {
            // The offline layout stays visible; only the toast reports the failure.
            Toast.makeText(this ,"No connection found", Toast.LENGTH_SHORT).show()
        }
    }

    private fun onBackClick(view: View){
        onBackPressed()
    }

    private fun onShareClick(view: View){
        masterclassId?.let {
            shareMasterclass()
        }
    }

    private fun onPastTabSelected(){
        trackSeriesView()
    }

    private fun setupTabs(){
        // Names and fragments share index order, since bindTabTitle looks up a title by page
        // position.
        val tabNames = listOf( getString(com.dornerio.tbapp.resource_module.R.string.upcoming_classes) ,getString(com.dornerio.tbapp.resource_module.R.string.past_classes))
        val fragmentList = listOf(SeriesDetailsFragment.newInstance(getIntentExtras()) ,
            SeriesDetailsTabFragment.newInstance(getIntentExtras()))
        val tabsAdapter = TestSeriesPagerAdapter(
            this, fragmentList
        )
        with(binding){
            viewPager.adapter = tabsAdapter
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                bindTabTitle(tabNames, tab, position)
            }.attach()
        }

    }

    private fun observeSeriesDetails() {
            // Tied to this activity's lifecycle; a null id means no request and no observer.
            masterclassId?.let { id ->
                viewModel.loadSeriesDetails(id).observe(this){ result ->
                        handleResult(result)
                }
            }
    }

    private fun handleResult( result: RequestResult<Any?>){
        // Loading is ignored; only the error branch touches enroll status.
        when(result){
            is RequestResult.Loading -> {}
            is RequestResult.Success -> {
                (result as RequestResult.Success<SeriesDetailsModel>).let {
                    handleSuccess(it)
                }
            }
            is RequestResult.Error ->  {
                viewModel.getEnrollStatus().value = false
            }
        }

    }

    private fun handleSuccess(result: RequestResult.Success<SeriesDetailsModel>){
        // Null data skips every step below, analytics included.
        result.data?.also { seriesDetailsModel ->

            with(seriesDetailsModel.details.masterclassSeries){
                thumbUrl = ImageUrlUtils.getImageUrl(marketingDetails.thumb)
                // Rebuilt after thumbUrl changes so sharing uses the loaded thumbnail.
                initShareHelper()
                // A failing image load is swallowed so that enroll status, targets and tracking
                // still get set.
                try {
                    ImageLoader.loadImage(binding.expandedImage, thumbUrl ?:"https://app.example")
                } catch (e: Exception) {
                }
                viewModel.getEnrollStatus().value = isEnrolled

                targets = seriesDetailsModel.details.masterclassSeries.properties.target
            }
            // Runs after targets is assigned so that buildScreenEvent can attach a target title.
            trackSeriesLoaded()

        }
    }

    private fun getIntentExtras(): Bundle? {
        return intent?.extras
    }


    /**
     * Toggles only the main content; the no-internet layout is handled by loadContent.
     */
    private fun setLoadingVisibility(visibility: Int){
        binding.mainContent.visibility = visibility
    }

    private fun trackSeriesView(){
        Analytics.trackEvent(SeriesAnalyticsEvent(viewModel.buildSeriesAnalytics()), this)
    }

    private fun trackSeriesLoaded(){
        Analytics.trackEvent(SelectCourseViewEvent(buildScreenEvent()), this)
    }


    private fun buildScreenEvent(): PaymentScreenEvent {
        val screenEvent = PaymentScreenEvent()

        // Missing id becomes "NA" and a missing title an empty string.
        screenEvent.setProductId(masterclassId ?: "NA")
        screenEvent.setProductName(viewModel.getTitleLiveData().value ?: "")
        screenEvent.setScreen("Masterseries Explore")

        // For targets with titles "" and "X", no target is set, because only index 0 is checked
        // and its title is empty.
        targets?.let {
            if(it.isNotEmpty()){
                it[0].title?.let { ttl ->
                    if(ttl.isNotEmpty()) {
                        screenEvent.setTarget(ttl)
                    }
                }
            }
        }

        return screenEvent
    }



    private fun initShareHelper() {
        shareHelper = ShareHelper(this, thumbUrl, true)
    }

    private fun bindTabTitle(tabTitles: List<String>, tab: TabLayout.Tab, position: Int) {
        tab.text = tabTitles[position]
    }
    /**
     * Sharing before any load succeeds builds the helper with the initial empty thumbUrl.
     */
    private fun shareMasterclass() {
        if (shareHelper == null) {
            initShareHelper()
        }
        shareHelper?.also {
            // The message is the share string, a blank line, then the link with masterclassId
            // appended.
            it.shareContent(getString(com.dornerio.tbapp.resource_module.R.string.masterclass_share) + "\n\nhttps://share.example/LINK_ID?\$deeplink_path=exampleapp://app/masterseries/" + masterclassId)
        }
    }

}
