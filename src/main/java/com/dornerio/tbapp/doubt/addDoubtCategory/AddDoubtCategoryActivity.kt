/*
 * Collects a subject category for a doubt the user has just written and attaches it to that doubt.
 * On creation it reads the start extras and starts two requests. One creates a draft of the doubt
 * through the shared similar-doubt view model; the other loads the category list through the doubt
 * view model. The draft response supplies the doubt id and any similar doubts, which appear in a
 * banner and possibly a bottom sheet, while the category response fills the selectable list.
 * Tapping post sends the chosen category for the drafted doubt; success shows a toast, logs
 * analytics, broadcasts an event and closes the screen.
 */
package com.dornerio.tbapp.doubt.addDoubtCategory

import app.payment.AnalyticsEvent
import analyticsmodels.CalteBexAttributes
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.DoubtPostedEvent
import com.dornerio.tbapp.analytics.analytics_events.DoubtCalteBexOpenedEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenClickEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.DoubtsAttributes
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.doubt.R
import com.dornerio.tbapp.doubt.addDoubtCategory.model.DoubtCategory
import com.dornerio.tbapp.models.doubts.OcrInfo
import com.dornerio.tbapp.models.doubts.PostDoubtBody
import com.dornerio.tbapp.models.doubts.PostDoubtDetails
import com.dornerio.tbapp.models.doubts.PostDoubtDoubt
import com.dornerio.tbapp.models.doubts.PostDoubtDoubtDetails
import com.dornerio.tbapp.models.doubts.UploadedImageData
import com.dornerio.tbapp.models.doubts.calteBex.DraftDoubtResponse
import com.dornerio.tbapp.models.misc.ImageConfig
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilter
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.resource_module.R as ApplicationR
import de.greenrobot.event.EventBus
import doubtcategory.DoubtCategoryAdapter
import doubtcategory.DoubtViewModel
import doubtcategory.DoubtViewModelFactory
import events.PostCommentEvent
import caltebex.SimilarDoubtBottomSheetFragment
import caltebex.SimilarDoubtSharedViewModel
import app.common.ToastUtils

/**
 * The activity is also the adapter's selection listener, so row taps come back through
 * onCategorySelected.
 */
class AddDoubtCategoryActivity : BaseActivity(), DoubtCategoryAdapter.OnCategorySelectedListener {

    companion object {
        val extrasKey = "start_extras"
        /**
         * Wraps the extras in a bundle under extrasKey, the same key readExtrasFromIntent reads
         * back, so callers must either use this method or put the extras under that key.
         */
        fun start(context: Context, extras: AddDoubtCategoryStartExtras) {
            val intent = Intent(context, AddDoubtCategoryActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable(extrasKey, extras)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * Holds the categories as received, all inactive; selection state lives only in the copies
     * built by onCategorySelected.
     */
    var doubtCategoryList = ArrayList<DoubtCategory>()
    /**
     * Both stay empty until a category is chosen, and trackDoubtPosted leaves out the subject
     * while the name is empty.
     */
    var selectedCategoryName = ""
    var selectedCategoryId = ""
    /**
     * Filled from the draft response; onPostClicked refuses to send anything while it is still
     * empty.
     */
    var doubtId = ""
    var courseName = ""
    lateinit var adapter: DoubtCategoryAdapter
    lateinit var viewModel: DoubtViewModel
    lateinit var similarDoubtViewModel: SimilarDoubtSharedViewModel
    var extras: AddDoubtCategoryStartExtras? = null
    /**
     * Taken from the draft's search result; when true, the similar-doubt sheet opens by itself as
     * soon as results arrive.
     */
    var showSuggestions = false
    /**
     * Number of similar results last shown, reported in the analytics sent when the sheet opens.
     */
    var totalCalteBex = 0

    var isPremiumCourse = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_doubt_category_activity)

        // Extras must be read first, since both the draft body and the category load take their
        // ids from them.
        readExtrasFromIntent()
        applyPremiumFromExtras()

        // LiveData only delivers values once the activity is started, after onCreate returns, so
        // the adapter built in initViews exists before any result handler touches it.
        initViewModel()
        observeViewModels()
        submitDoubt()
        loadDraftDoubt()
        initViews()
        setupClickListeners()
    }

    private fun applyPremiumFromExtras() {
        this.extras?.let { isPremiumCourse = it.isPremiumCourse }
    }

    private fun readExtrasFromIntent() {
        // getParcelableExtra returns null when the key is absent, and extras then stays null.
        if (intent != null) {
            this.extras = intent.getParcelableExtra<AddDoubtCategoryStartExtras>(extrasKey)
        }
    }

    private fun initViews() {
        disablePostButton()
        setupRecyclerView()
    }

    private fun setupClickListeners() {
        findViewById<ImageView>(R.id.close_iv).setOnClickListener { super.onBackPressed() }
        findViewById<Button>(R.id.post_tv).setOnClickListener {
            onPostClicked()
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(
            this, DoubtViewModelFactory()
        )
            .get(DoubtViewModel::class.java)

        similarDoubtViewModel =
            ViewModelProvider(this).get(SimilarDoubtSharedViewModel::class.java)
    }

    private fun observeViewModels() {
        viewModel.postResult.observe(this, {
            handlePostResult(it)
        })

        viewModel.categoryResult.observe(this, {
            handleCategoryResult(it)
        })

        // Null draft results are skipped here, before they reach the handler.
        similarDoubtViewModel.createDraftLiveData.observe(this, {
            it?.let { similarResult ->
                handleSimilarResult(similarResult)
            }
        })
    }

    /**
     * Loading is ignored; an error hides the similar-doubt loader and shows the same failure toast
     * used for a failed post.
     */
    private fun handleSimilarResult(similarResult: RequestResult<*>?) {
        when (similarResult) {
            null -> {}
            is RequestResult.Loading -> {
            }

            is RequestResult.Success -> {
                handleDraftSuccess(similarResult)
            }

            is RequestResult.Error -> {
                findViewById<LinearLayout>(R.id.loading_similar_doubt_cat).visibility = View.GONE
                handlePostError()
            }
        }
    }

    private fun submitDoubt() {
        similarDoubtViewModel.createDraftDoubt(buildPostDoubtBody())
    }

    private fun buildPostDoubtBody(): PostDoubtBody {
        // Doubts tied to an entity are posted as product doubts, the rest as global ones
        val type = if (extras?.entityId?.isNotEmpty() == true) "product" else "global"
        // Only the first uploaded image supplies OCR info and image config; a missing or empty
        // list leaves both null.
        val uploadedImages = extras?.similarDoubtResponse
        var ocrInfo: OcrInfo? = null
        var imageConfig: ImageConfig? = null
        extras?.similarDoubtResponse?.let {
            if (it.size > 0) {
                ocrInfo = uploadedImages?.get(0)?.ocrInfo
                imageConfig = uploadedImages?.get(0)?.imageConfig
            }
        }
        val doubtText = extras?.doubtText ?: ""
        val emptyAttachments = ArrayList<String>()
        // Text and attachments fall back to empty values when extras are missing.
        val doubtAttachments = extras?.doubtAttachments ?: emptyAttachments
        val details = PostDoubtDetails("", doubtText, doubtAttachments, ocrInfo, imageConfig)
        val doubt = PostDoubtDoubt(PostDoubtDoubtDetails("", ""))
        // The entity and subject ids come straight from extras and are null if the activity
        // started without them.
        return PostDoubtBody(extras?.entityId, extras?.subjectId, type, details, doubt, null)
    }

    private fun loadDraftDoubt() {
        // Loads the category list and is also what the retry buttons call; the !! requires extras
        // to have been present in the intent.
        viewModel.loadDraft(extras!!.entityId)
    }

    /**
     * Loading shows the progress view, success fills the list, and an error shows the no-network
     * or generic error panel.
     */
    private fun handleCategoryResult(categoryResult: RequestResult<*>?) {
        when (categoryResult) {
            null -> {}
            is RequestResult.Loading -> {
                showLoading()
            }

            is RequestResult.Success -> {
                handleCategoriesSuccess(categoryResult)
            }

            is RequestResult.Error -> {
                showNoNetworkOrError()
            }
        }
    }

    private fun handlePostResult(postResult: RequestResult<*>?) {
        when (postResult) {
            null -> {}
            is RequestResult.Loading -> {
            }

            is RequestResult.Success -> {
                handlePostSuccess(postResult)
            }

            is RequestResult.Error -> {
                handlePostError()
            }
        }
    }


    /**
     * The disabled state is shown by dimming the button to half opacity as well as blocking
     * clicks.
     */
    private fun setPostButtonState(isEnabled: Boolean) {
        if (isEnabled) {
            findViewById<Button>(R.id.post_tv).isEnabled = true
            findViewById<Button>(R.id.post_tv).alpha = 1f
        } else {
            findViewById<Button>(R.id.post_tv).isEnabled = false
            findViewById<Button>(R.id.post_tv).alpha = 0.5f
        }
    }

    private fun hideNoData() {
        findViewById<View>(R.id.empty_state_no_data).visibility = View.GONE
    }

    private fun hideRecyclerAndPostButton() {
        findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
        findViewById<Button>(R.id.post_tv).visibility = View.GONE
    }

    /**
     * Like the other show methods, this hides the remaining states, so only one of progress, list,
     * empty message or error is visible at a time.
     */
    private fun showNoData() {
        findViewById<View>(R.id.empty_state_no_data).visibility = View.VISIBLE
        findViewById<View>(com.dornerio.tbapp.ui.R.id.nodata_title).visibility = View.VISIBLE

        findViewById<TextView>(com.dornerio.tbapp.ui.R.id.nodata_title).text =
            this.getString(ApplicationR.string.no_subject_cat_found)

        hideRecyclerAndPostButton()
        hideEmptyStateProgress()
        hideNoNetworkAndError()
    }

    private fun hideEmptyStateProgress() {
        findViewById<View>(R.id.empty_state_progress_bar).visibility = View.GONE
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter =
            DoubtCategoryAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
    }

    /**
     * Builds a fresh list of copies instead of changing the items already shown, so the adapter
     * receives new objects. For three categories and position 1, the submitted flags are false,
     * true, false, and the second category's id and name become the selection. The stored
     * doubtCategoryList is left unchanged. Any selection enables posting.
     */
    override fun onCategorySelected(position: Int) {
        val doubtCategoryList = ArrayList<DoubtCategory>()
        for (i in 0..this.doubtCategoryList.size - 1) {
            val firstDoubtCategory =
                DoubtCategory(
                    this.doubtCategoryList[i].isActive,
                    this.doubtCategoryList[i].categoryId,
                    this.doubtCategoryList[i].categoryName
                )
            if (i == position) {
                firstDoubtCategory.isActive = true
                selectedCategoryName = firstDoubtCategory.categoryName
                selectedCategoryId = firstDoubtCategory.categoryId
            } else {
                firstDoubtCategory.isActive = false
            }
            doubtCategoryList.add(firstDoubtCategory)
        }
        submitCategories(doubtCategoryList)
        setPostButtonState(true)
    }

    private fun disablePostButton() {
        setPostButtonState(false)
    }

    private fun showLoading() {
        findViewById<View>(R.id.empty_state_progress_bar).visibility = View.VISIBLE
        hideRecyclerAndPostButton()
        hideNoData()
        hideNoNetworkAndError()
    }

    private fun showNoNetworkOrError() {
        // Which panel appears depends on connectivity at that moment; both retry buttons reload
        // only the category list, not the draft.
        if (!NetworkUtils.isNetworkConnected(this)) {
            findViewById<View>(R.id.empty_state_no_network).visibility = View.VISIBLE
            findViewById<View>(com.dornerio.tbapp.base_question.R.id.retry).setOnClickListener { loadDraftDoubt() }
        } else {
            findViewById<View>(R.id.empty_state_error).visibility = View.VISIBLE
            findViewById<View>(com.dornerio.tbapp.base_question.R.id.retry).setOnClickListener { loadDraftDoubt() }
        }

        hideRecyclerAndPostButton()
        hideNoData()
        hideEmptyStateProgress()
    }

    private fun hideNoNetworkAndError() {
        findViewById<View>(R.id.empty_state_no_network).visibility = View.GONE
        findViewById<View>(R.id.empty_state_error).visibility = View.GONE
    }

    private fun showCategories() {
        findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
        findViewById<Button>(R.id.post_tv).visibility = View.VISIBLE
        hideEmptyStateProgress()
        hideNoData()
        hideNoNetworkAndError()
    }

    private fun submitCategories(categories: ArrayList<DoubtCategory>) {
        adapter.submitList(categories)
    }

    /**
     * Needs extras and the doubt id from the draft; without an id, only the error toast appears
     * and no update is sent.
     */
    private fun onPostClicked() {
        if (null != extras) {
            val entityId = extras?.entityId ?: ""
            val subjectId = selectedCategoryId
            val isCFEBS = extras?.isExamScreen
            val cat_name = selectedCategoryName
            val doubtText = extras?.doubtText
            val doubtAttachments = extras?.doubtAttachments ?: arrayListOf<String>()
            // The premium flag and course name are read again from extras on every tap.
            extras?.let { isPremiumCourse = it.isPremiumCourse }
            extras?.let { courseName = it.courseName }

            if (doubtId.isEmpty()) {
                handlePostError()
                return
            }
            viewModel.updateCategory(doubtId, subjectId, cat_name)

            // For premium courses only, the click is tracked as soon as the user taps, before the
            // update result is known. The button text is used as the call to action.
            if (isPremiumCourse) {

                Analytics.trackEvent(
                    SelectScreenClickEvent(buildSelectCourseEvent(
                        entityId, courseName, "SelectCourseEntity",
                        findViewById<Button>(R.id.post_tv).text.toString(), cat_name)
                    ),
                    baseContext
                )

            }
        }
    }

    /**
     * Order is toast, analytics, then a PostCommentEvent tagged "post_doubt" on the default
     * EventBus, and finally finish closes the screen.
     */
    private fun handlePostSuccess(postResult: RequestResult.Success<*>?) {
        val postDoubtResponse = postResult?.data
        val successMessage = getString(ApplicationR.string.doubt_posted_success)
        ToastUtils.showSuccess(this, successMessage)
        trackDoubtPosted()
        EventBus.getDefault().post(PostCommentEvent("post_doubt"))
        finish()

    }

    /**
     * Type is "Select" for premium courses and "Course" otherwise; hasImage is set only when at
     * least one attachment exists.
     */
    private fun trackDoubtPosted() {
        val attr = DoubtsAttributes()
        attr.doubtID = doubtId
        attr.type = if (isPremiumCourse) "Select" else "Course"
        if (extras != null && extras!!.doubtAttachments.size > 0) {
            attr.hasImage = true
        }
        if (selectedCategoryName.isNotEmpty()) {
            attr.subject = selectedCategoryName
        }
        Analytics.trackEvent(
            DoubtPostedEvent(attr),
            applicationContext
        )
    }

    /**
     * For courseId "c1", screenName "SelectCourseEntity" and category "Physics", the label becomes
     * "SelectCourseInternal~c1" and the detail "SelectCourseEntity~c1~AskADoubt~Physics".
     */
    fun buildSelectCourseEvent(courseId: String, courseName: String, screenName: String, cta: String, category: String): AnalyticsEvent {
        val eventLabel = "SelectCourseInternal~$courseId"
        val event = AnalyticsEvent()
        event.eventName = "SelectCourseInternal"
        event.label = eventLabel
        event.cta = cta
        event.screenName = screenName
        event.detail = "$screenName~$courseId~AskADoubt~$category"
        return event
    }

    /**
     * The cast expects the success data to be a DraftDoubtResponse. A null doubt id keeps the
     * previous doubtId, which is empty at first. The id and the similar results are placed in the
     * shared view model, where the bottom sheet can read them.
     */
    private fun handleDraftSuccess(postResult: RequestResult.Success<*>?) {
        val draftDoubtResponse = postResult?.data as DraftDoubtResponse

        draftDoubtResponse.let {
            if (it.doubt.id != null) {
                doubtId = it.doubt.id!!
            }
            if (it.searchResult?.showSuggestions != null) {
                showSuggestions = it.searchResult!!.showSuggestions!!
            }

        }

        similarDoubtViewModel.doubtId = doubtId

        similarDoubtViewModel.calteBexLiveData.value =
            draftDoubtResponse.searchResult?.doubtsAndQuestions as MutableList<Any>?

        showCalteBex(similarDoubtViewModel.calteBexLiveData.value)
    }

    /**
     * Hides the loader and sets the banner text. With 4 results, "{number}" in the found-similar
     * string becomes "4", the banner becomes tappable, and the sheet opens at once if
     * showSuggestions is set. An empty list shows the no-results label instead. For an empty or
     * null list, the text is set without substitution.
     */
    private fun showCalteBex(calteBex: List<Any>?) {

        findViewById<LinearLayout>(R.id.loading_similar_doubt_cat).visibility = View.GONE
        var similarText =
            this.getString(ApplicationR.string.we_have_found_similar_doubts)

        calteBex?.let {

            totalCalteBex = calteBex.size
            if (calteBex.size > 0) {
                findViewById<ConstraintLayout>(R.id.similar_doubts_find_view_cat).visibility = View.VISIBLE

                similarText = similarText.replace(
                    "{number}",
                    calteBex.size.toString()
                )

                setupFindSimilarClick()
                if (showSuggestions) showSimilarDoubtSheet()
            } else {
                findViewById<TextView>(R.id.no_doubt_find_cat).visibility = View.VISIBLE
            }

        }
        findViewById<TextView>(R.id.similarDoubtText_cat).text = similarText

    }

    private fun setupFindSimilarClick() {
        findViewById<ConstraintLayout>(R.id.similar_doubts_find_view_cat)
            .setOnClickListener { showSimilarDoubtSheet() }
    }

    /**
     * Tracking runs first, so the saved and pending counts are read before resetCalteBex is
     * called. The shared state is then reset and a new sheet is shown with source "Select" or
     * "Course".
     */
    private fun showSimilarDoubtSheet() {
        trackSelectCourseClick()
        val source = if (isPremiumCourse) "Select" else "Course"
        similarDoubtViewModel.resetCalteBex()
        similarDoubtViewModel.setFragment(null, "")
        val fragment =
            SimilarDoubtBottomSheetFragment.newInstance(source)
        fragment.show(supportFragmentManager, "SimilarDoubtBottomSheetFragment")
    }

    private fun trackSelectCourseClick() {
        val attr = CalteBexAttributes()
        attr.totalCount = totalCalteBex.toString()
        attr.savedCount = similarDoubtViewModel.getSavedCount().toString()
        attr.pendingCount = similarDoubtViewModel.getPendingCount().toString()
        attr.type = if (isPremiumCourse) "Select" else "Course"

        Analytics.trackEvent(
            DoubtCalteBexOpenedEvent(attr),
            applicationContext
        )
    }

    /**
     * Only a LinkedHashMap result is used, and any other data leaves the screen as it was. Keys
     * become category ids and value names become labels, kept in the map's insertion order. A lone
     * category is selected automatically. With no categories, the no-data message appears, but the
     * post button is shown again and enabled, so posting proceeds with an empty id and name.
     */
    private fun handleCategoriesSuccess(categoryResult: RequestResult.Success<*>?) {

        if (categoryResult?.data != null && categoryResult.data is LinkedHashMap<*, *>) {
            val categoryList: LinkedHashMap<String, SubjectFilter> =
                categoryResult.data as LinkedHashMap<String, SubjectFilter>

            doubtCategoryList.clear()
            categoryList.forEach { item ->

                doubtCategoryList.add(
                    DoubtCategory(
                        isActive = false, categoryId = item.key,
                        categoryName = item.value.name
                    )
                )
            }
            if (doubtCategoryList.size > 0) {
                showCategories()
                submitCategories(doubtCategoryList)
                if (doubtCategoryList.size == 1) {
                    onCategorySelected(0)
                }
            } else {
                showNoData()
                setPostButtonState(true)
                findViewById<Button>(R.id.post_tv).visibility = View.VISIBLE
            }
        }

    }

    /**
     * Shared by a failed draft, a missing doubt id and a failed category update.
     */
    private fun handlePostError() {

        val failureMessage = getString(ApplicationR.string.doubt_could_not_be_posted)
        ToastUtils.showError(this, failureMessage)
    }

    /**
     * Start arguments passed as a Parcelable. The parcel constructor and writeToParcel must keep
     * the same field order, so changing one requires the same change in the other.
     */
    @Keep
    data class AddDoubtCategoryStartExtras(
        var entityId: String,
        var subjectId: String,
        var doubtText: String,
        var doubtAttachments: ArrayList<String>,
        var isPremiumCourse: Boolean = false,
        var isExamScreen: Boolean = false,
        var courseName: String = "",
        var similarDoubtResponse: ArrayList<UploadedImageData>? = null
    ) : Parcelable {

        /**
         * Strings are read with !!, so every string field must be non-null when written. Booleans
         * come back from ints, where any nonzero value means true.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.createStringArrayList()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString()!!,
            if (parcel.readInt() != 0) {
                // After the presence flag comes a count, then that many items read with this
                // class's class loader.
                parcel.readInt().let { ArrayList<UploadedImageData>(it).apply { for (i in 0 until it) add(parcel.readParcelable(AddDoubtCategoryStartExtras::class.java.classLoader)!!) } }
            } else {
                null
            }
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(entityId)
            parcel.writeString(subjectId)
            parcel.writeString(doubtText)
            parcel.writeStringList(doubtAttachments)
            parcel.writeInt(if (isPremiumCourse) 1 else 0)
            parcel.writeInt(if (isExamScreen) 1 else 0)
            parcel.writeString(courseName)
            // A null list writes a single 0; a list of two writes 1, then 2, then both items.
            when {
                similarDoubtResponse == null -> parcel.writeInt(0)
                else -> {
                    parcel.writeInt(1)
                    parcel.writeInt(similarDoubtResponse!!.size)
                    for (i in 0 until similarDoubtResponse!!.size) {
                        parcel.writeParcelable(similarDoubtResponse!![i], flags)
                    }
                }

            }

        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android looks up this CREATOR to rebuild the extras, as getParcelableExtra does in
         * readExtrasFromIntent.
         */
        companion object CREATOR : Parcelable.Creator<AddDoubtCategoryStartExtras> {
            override fun createFromParcel(parcel: Parcel): AddDoubtCategoryStartExtras {
                return AddDoubtCategoryStartExtras(parcel)
            }

            override fun newArray(size: Int): Array<AddDoubtCategoryStartExtras?> {
                return arrayOfNulls(size)
            }
        }
    }
}
