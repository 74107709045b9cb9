/*
 * Shows a feedback bottom sheet where the user picks a 1–5 star rating, ticks options from a form
 * loaded for that rating, writes a comment and submits it. Start arguments give the first rating
 * and the entity being rated; when the view is created, the sheet requests the forms keyed by
 * rating and at once submits that first rating through the view model. The view model reports
 * results through two observed streams, one for forms and one for submissions. Star taps redraw
 * the stars and rebuild the option chips from the cached forms. Submitting disables the button,
 * then a timed sequence shows a thank-you state, posts a close event and dismisses the dialog.
 */
package app.feedback

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.EntityRatingAddedEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.RateEventAttributes
import com.dornerio.tbapp.feedback.commonFeedback.CommonFeedbackBottomSheetExtras
import com.dornerio.tbapp.feedback.commonFeedback.CommonFeedbackExtras
import com.dornerio.tbapp.models.commonFeedback.FeedbackEntity
import com.dornerio.tbapp.models.commonFeedback.Form
import com.dornerio.tbapp.models.events.EventCloseActivityAfterSuccessfulFeedback
import com.dornerio.tbapp.models.feedback.FeedbackEntityRequestBody
import com.dornerio.tbapp.models.feedback.FeedbackFormRequestParams
import com.dornerio.tbapp.resource_module.R
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.network.NetworkUtils
import de.greenrobot.event.EventBus
import java.util.HashMap
import app.common.ViewUtils
import databinding.CommonFeedbackBinding
import databinding.CommonFeedbackOptionBinding

class CommonFeedbackBottomSheet : BottomSheetDialogFragment() {

    /**
     * Current rating from 1 to 5, first read from the arguments and then replaced by each star tap
     * through showRatingOptions; it stays 0 when no arguments are given, and then no star is
     * highlighted.
     */
    private var rating: Int = 0
    lateinit var viewModel: FeedbackViewModel
    lateinit var binding: CommonFeedbackBinding
    /**
     * Ids of the ticked options, kept as strings from each checkbox tag; it is cleared whenever
     * the chips are rebuilt, so ticks made under one rating are not sent with another.
     */
    private val selectedTags: MutableList<String> = mutableListOf()
    /**
     * Forms keyed by rating, empty until the form request succeeds; until then a star tap finds no
     * key and hides the form container.
     */
    private var formMap: HashMap<Int, Form> = hashMapOf()
    private var extras: CommonFeedbackExtras? = null
    /**
     * Set once a "Popup" rating event has been tracked; after that, trackRatingEvent sends nothing
     * more.
     */
    private var popupTracked: Boolean = false
    /**
     * Star views in order, index 0 for one star; both this list and the icon list stay null until
     * setupRatingStars runs, so the star helpers use safe calls.
     */
    private var ratingStars: List<AppCompatImageView>? = null
    private var starIconResIds: List<Int>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }

    /**
     * The keys "rating" and "start_params" must match the ones written by newInstance.
     */
    private fun readArguments() {
        arguments?.let {
            setRating(it.getInt("rating"))
            extras = it.getParcelable("start_params")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, com.dornerio.tbapp.feedback.R.layout.common_feedback_bottomsheet, container, false)
        return binding.root
    }

    /**
     * EventBus delivers events of this type on the main thread to methods with this name while the
     * sheet is registered between onStart and onStop.
     */
    fun onEventMainThread(dismissEvent: DismissEvent) {
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        // Expand the bottom sheet when it's shown
        val sheetView = view
        // Expansion waits for the first layout pass so the dialog's sheet container exists; the
        // listener removes itself first, so it runs once for each onStart.
        sheetView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                sheetView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                expandBottomSheet()
            }
        })
        // Registration is paired with the unregister call in onStop, so dismiss events reach the
        // sheet only while it is started.
        EventBus.getDefault().register(this)
    }

    /**
     * Finds the dialog's sheet container, forces it to the expanded state and clears its frame
     * background so the layout's own background shows.
     */
    private fun expandBottomSheet() {
        val dialog = dialog as BottomSheetDialog
        val bottomSheet = dialog.findViewById<FrameLayout>(com.intercom.input.gallery.R.id.design_bottom_sheet)!!

        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // The peek height is in pixels and takes effect if the sheet is later collapsed.
        behavior.peekHeight = 450

        // Make the sheet's frame background transparent
        bottomSheet.setBackgroundResource(android.R.color.transparent)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The views must be set up before the view model, and the view model must be created
        // before observing or requesting, because viewModel is lateinit and would throw if read
        // earlier.
        initViews()
        initViewModel()
        observeViewModel()
        initClickListeners()

        // Two requests start together: one for the forms and one that submits the rating passed in
        // at start, before the user changes anything.
        requestForm()
        sendInitialRating(rating = rating)
    }

    private fun initViews() {
        showRatingView()
        setupRatingStars()
        showLoadingState()
        showSubmitButton()
    }

    private fun setupRatingStars() {
        ratingStars = listOf(
            binding.ratingStar1,
            binding.ratingStar2,
            binding.ratingStar3,
            binding.ratingStar4,
            binding.ratingStar5
        )

        starIconResIds = listOf(
            R.drawable.ic_poor_star_selected_svg,
            R.drawable.ic_bad_star_selected_svg,
            R.drawable.ic_avg_star_selected_svg,
            R.drawable.ic_good_star_selected_svg,
            R.drawable.ic_excellent_star_selected_svg
        )

        // Example: rating 3 calls highlightStars(2), which tints stars 0 and 1 mustard and gives
        // star 2 the average icon, then resetStarColors(3) tints stars 3 and 4 gray. A rating of 5
        // has nothing after it to reset.
        when (rating) {
            1 -> { highlightStars(0); resetStarColors(1) }
            2 -> { highlightStars(1); resetStarColors(2) }
            3 -> { highlightStars(2); resetStarColors(3) }
            4 -> { highlightStars(3); resetStarColors(4) }
            5 -> highlightStars(4)
        }
    }

    private fun initViewModel() {
        val factory = FeedbackViewModelFactory()
        val viewModel = ViewModelProvider(this, factory).get(FeedbackViewModel::class.java)
        this.viewModel = viewModel
    }

    private fun observeViewModel() {
        // The stream carries either the form map or an error, so the branch is chosen by type; any
        // other value is ignored.
        viewModel.formResult.observe(this) {
            when (it) {
                is HashMap<*, *> -> onFormsLoaded(it)
                is Throwable -> showFormError(it)
            }
        }

        // Both the initial rating and the popup submission report here, so onFeedbackSubmitted can
        // run more than once.
        viewModel.entityResult.observe(this) {
            when (it) {
                is FeedbackEntity -> onFeedbackSubmitted(it)
                is Throwable -> handleFeedbackError(it)
            }
        }
    }

    private fun initClickListeners() {
        binding.ratingStar1.setOnClickListener(::onStar1Clicked)
        binding.ratingStar2.setOnClickListener(::onStar2Clicked)
        binding.ratingStar3.setOnClickListener(::onStar3Clicked)
        binding.ratingStar4.setOnClickListener(::onStar4Clicked)
        binding.ratingStar5.setOnClickListener(::onStar5Clicked)

        binding.tvPrimaryButton.setOnClickListener(::onSubmitClicked)
        binding.tvRetry.setOnClickListener(::onRetryClicked)
    }

    private fun retryFormRequest() {
        requestForm()
    }

    private fun showRatingView() {
        binding.clRatingState.visibility = View.VISIBLE
        binding.clSuccessState.visibility = View.GONE
    }

    /**
     * Only stores the value; it changes no views.
     */
    fun setRating(rating: Int) {
        this@CommonFeedbackBottomSheet.rating = rating
    }

    private fun onStar1Clicked(view: View) {
        highlightStars(0)
        resetStarColors(1)
        showFormForRating(1)
    }
    
    private fun onStar2Clicked(view: View) {
        highlightStars(1)
        resetStarColors(2)
        showFormForRating(2)
    }
    
    private fun onStar3Clicked(view: View) {
        highlightStars(2)
        resetStarColors(3)
        showFormForRating(3)
    }
    
    private fun onStar4Clicked(view: View) {
        highlightStars(3)
        resetStarColors(4)
        showFormForRating(4)
    }

    /**
     * The fifth star is the last one, so there are no stars after it to gray out.
     */
    private fun onStar5Clicked(view: View) {
        highlightStars(4)
        showFormForRating(5)
    }

    private fun onRetryClicked(view: View) {
        retryFormRequest()
    }
    
    private fun onSubmitClicked(view: View) {
        submitPopupFeedback()
    }

    /**
     * Picks its message from a connectivity check: no network gives the not-found text, otherwise
     * the unable-to-connect text. It swaps the spinner for the retry link.
     */
    private fun showNetworkError() {
        binding.clFormContainer.visibility = View.VISIBLE
        binding.tvTitle.visibility = View.VISIBLE
        if(!NetworkUtils.isNetworkAvailable(context)) {
            binding.tvTitle.text = getString(R.string.network_not_found)
        } else {
            binding.tvTitle.text = getString(R.string.error_unable_to_connect)
        }
        binding.progressBar.visibility = View.GONE
        binding.tvRetry.visibility = View.VISIBLE
        binding.cgOptions.visibility = View.GONE
    }
    
    /**
     * Used for the "entities" collection only. Unlike the general path, it first resets the form
     * views, so the comment field is shown and the rating-only views are hidden before the chips
     * are built.
     */
    private fun showEntityOptions(rating: Int, data: HashMap<Int, Form>) {
        resetFormViews()

        if (data.containsKey(rating)) {
            hideErrorViews()
            binding.clFormContainer.visibility = View.VISIBLE
            binding.tvTitle.visibility = View.VISIBLE
            binding.tvTitle.text = data[rating]!!.title
            binding.cgOptions.visibility = View.VISIBLE

            val options = data[rating]!!.options
            selectedTags.clear()
            binding.cgOptions.removeAllViews()
            // A form with a null or empty option list leaves the title showing with no chips;
            // inactive options are skipped.
            if (options != null && options.size > 0) {
                val inflater: LayoutInflater = (context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE)) as LayoutInflater
                
                for (option in options) {
                    if (option.isActive) {
                        val optionBinding = CommonFeedbackOptionBinding.inflate(inflater, binding.cgOptions, false)
                        optionBinding.checkBox.isChecked = false
                        optionBinding.checkBox.text = option.text
                        // The option id is stored as the tag and read back with toString when the
                        // box is ticked or unticked.
                        optionBinding.checkBox.tag = option.id
                        optionBinding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                            onEntityOptionChecked(buttonView, isChecked)
                        }
                        binding.cgOptions.addView(optionBinding.root)
                    }
                }
            }
        } else {
            // A rating with no form hides the whole form block, so no title or options appear for
            // it.
            binding.clFormContainer.visibility = View.GONE
        }

    }
    
    private fun resetFormViews() {
        binding.clFormContainer.visibility = View.VISIBLE
        binding.ratingOnlyView.visibility = View.GONE
        binding.etFeedback.visibility = View.VISIBLE
        binding.ratingOnlySection.visibility = View.GONE
    }
    
    /**
     * Adding on tick and removing on untick keeps one entry per ticked box; remove drops only the
     * first matching id.
     */
    private fun onEntityOptionChecked(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            this.selectedTags.add(buttonView.tag.toString())
        } else {
            this.selectedTags.remove(buttonView.tag.toString())
        }
    }

    private fun hideErrorViews() {
        binding.progressBar.visibility = View.GONE
        binding.tvRetry.visibility = View.GONE
    }

    /**
     * Sends "entities" collections to showEntityOptions and handles every other collection here.
     * Both paths show the form title and rebuild the option chips for the given rating from the
     * map.
     */
    private fun showRatingOptions(rating: Int, data: HashMap<Int, Form>) {
        // Stores the tapped rating, so a later submit uses it and looks up its form id.
        this@CommonFeedbackBottomSheet.rating = rating

        if (extras!!.collection == "entities") {
            showEntityOptions(rating, data)
            return
        }

        if (data.containsKey(rating)) {
            hideErrorViews()
            binding.clFormContainer.visibility = View.VISIBLE
            binding.tvTitle.visibility = View.VISIBLE
            binding.tvTitle.text = data[rating]!!.title
            binding.cgOptions.visibility = View.VISIBLE

            val options = data[rating]!!.options
            // The earlier chips and selectedTags are cleared before the options for this rating
            // are added.
            selectedTags.clear()
            binding.cgOptions.removeAllViews()
            if (options != null && options.size > 0) {
                val inflater: LayoutInflater =
                    (context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE)) as LayoutInflater

                for (option in options) {
                    if(option.isActive) {
                        val optionBinding = CommonFeedbackOptionBinding.inflate(inflater, binding.cgOptions, false)
                        optionBinding.checkBox.isChecked = false
                        optionBinding.checkBox.text = option.text
                        optionBinding.checkBox.tag = option.id
                        optionBinding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                            onRatingOptionChecked(buttonView, isChecked)
                        }
                        binding.cgOptions.addView(optionBinding.root)
                    }
                }
            }
        } else {
            binding.clFormContainer.visibility = View.GONE
        }
    }

    private fun onRatingOptionChecked(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            selectedTags.add(buttonView.tag.toString())
        } else {
            selectedTags.remove(buttonView.tag.toString())
        }
    }

    private fun showLoadingState() {
        showLoading()
    }

    /**
     * Does nothing without extras; otherwise it posts only the collection, document id, rating and
     * pid (an empty string when missing), with no comment or options.
     */
    private fun sendInitialRating(rating: Int) {
        if (extras != null) {
            val body = FeedbackEntityRequestBody()
            body.collection = extras!!.collection
            body.docId = extras!!.docId
            body.rating = rating
            body.pid = extras?.pid ?: ""

            viewModel.submitFeedback(body)
        }
    }

    /**
     * Shows the loading state before fetching. It is also the retry path, so a failed load can be
     * tried again from the error view.
     */
    private fun requestForm() {
        showLoading()
        val feedbackFormRequestParams = buildFormRequestParams()
        feedbackFormRequestParams?.let { params ->
            viewModel.fetchFeedbackForm(params)
        }
    }

    /**
     * Returns an empty params object when there are no extras and a filled one otherwise, so the
     * null check in requestForm never skips the fetch.
     */
    private fun buildFormRequestParams(): FeedbackFormRequestParams? {
        var params: FeedbackFormRequestParams? = FeedbackFormRequestParams()

        extras?.let { ext ->
            params = FeedbackFormRequestParams().also {
                it.docId = ext.docId
                it.collection = ext.collection
                it.type = ext.type
            }
        }

        return params
    }

    private fun submitFeedback(body: FeedbackEntityRequestBody) {
        viewModel.submitFeedback(body)
    }

    private fun showLoading() {
        binding.clFormContainer.visibility = View.VISIBLE
        binding.tvTitle.visibility = View.VISIBLE
        binding.tvTitle.setText(R.string.loading)
        binding.progressBar.visibility = View.VISIBLE
        binding.tvRetry.visibility = View.GONE
        binding.cgOptions.visibility = View.GONE
    }

    private fun showFormError(err: Throwable) {
        showNetworkError()
    }

    private fun handleFeedbackError(err: Throwable) {
        // Submission errors are ignored
    }

    /**
     * The request, the button lock, the close timers and tracking all start at once, without
     * waiting for the response; a failed submit still closes the sheet.
     */
    private fun submitPopupFeedback() {
        val body = buildFeedbackBody(rating)
        submitFeedback(body)

        showSubmitting()

        startCloseSequence()

        trackRatingEvent(source = "Popup")
        // Only a five-star submission updates the stored review flags.
        if (rating == 5) {
            clearSavedPrefs()
        }
    }

    /**
     * Sends an analytics event only when extras exist. "Popup" locks further tracking, while
     * "Regular" does not. Example: the initial rating succeeds and tracks "Regular"; the user
     * submits and "Popup" is tracked; the popup's own success then tracks nothing.
     */
    private fun trackRatingEvent(source: String) {
        if (popupTracked)
            return

        if (extras != null) {
            Analytics.track(
                EntityRatingAddedEvent(
                    RateEventAttributes(
                        extras!!.docId,
                        extras!!.type,
                        extras!!.name,
                        source,
                        extras!!.source
                    )
                ),
                requireContext()
            )
        }

        if (source == "Popup") {
            popupTracked = true
        }
    }

    /**
     * The cast is unchecked and assumes integer rating keys. The map is cached for later star taps
     * and shown at once for the current rating.
     */
    private fun onFormsLoaded(data: HashMap<*, *>) {
        formMap = data as HashMap<Int, Form>
        showRatingOptions(rating, data)
    }
    
    private fun showFormForRating(rating: Int) {
        showRatingOptions(rating, formMap)
    }

    /**
     * Reads the form id for the rating, the ticked option ids and the comment text. Example:
     * rating 4 with forms[4].id "f4" and ticks "a" and "b" gives ffId "f4" and mo ["a","b"]; a
     * rating with no form sends an empty ffId.
     */
    private fun buildFeedbackBody(rating: Int): FeedbackEntityRequestBody {
        val suggestions = mutableListOf<String>()
        var formId: String = ""
        if (formMap.containsKey(rating)) {
            val form = formMap[rating]!!
            formId = form.id
        }
        
        if (selectedTags.size > 0) {
            for (tag in selectedTags) {
                suggestions.add(tag)
            }
        }
        val comment = if(!TextUtils.isEmpty(binding.etFeedback.text.toString())) binding.etFeedback.text.toString() else ""
        val body = FeedbackEntityRequestBody()

        // Without extras, the returned body has none of these fields set.
        extras?.let { e ->
            body.collection = e.collection
            body.docId = e.docId
            body.comment = comment
            body.ffId = formId
            body.mo = suggestions
            body.pid = e.pid ?: ""
            body.rating = rating
        }

        return body
    }

    /**
     * Any successful submission turns off the rating-on-back-press flag and tries a "Regular"
     * tracking event.
     */
    private fun onFeedbackSubmitted(data: FeedbackEntity) {
        MySharedPreferences.setShouldShowRatingOnBackpress(false)
        trackRatingEvent("Regular")
    }

    companion object {
        /**
         * Writes the same two argument keys that readArguments reads in onCreate.
         */
        fun newInstance(commonFeedbackBottomSheetExtras : CommonFeedbackBottomSheetExtras): CommonFeedbackBottomSheet {
            val fragment = CommonFeedbackBottomSheet()
            val args = Bundle()
            args.putParcelable("start_params", commonFeedbackBottomSheetExtras.commonFeedbackExtras)
            args.putInt("rating", commonFeedbackBottomSheetExtras.rating)

            fragment.arguments = args
            return fragment
        }
    }

    private fun showSubmitting() {
        binding.tvPrimaryButton.text = getString(R.string.submitting_feedback)
        binding.tvPrimaryButton.isEnabled = false
    }

    private fun showSubmitButton() {
        binding.etFeedback.visibility = View.VISIBLE
        binding.tvPrimaryButton.text = getString(R.string.submit_feedback)
    }

    /**
     * The Handler with no arguments uses the calling thread's looper (the main thread here). The
     * three steps run at 1 s, 4 s and 4.5 s after submit, and the callbacks are not removed if the
     * sheet closes earlier.
     */
    private fun startCloseSequence() {
        val handler = android.os.Handler()
        handler.postDelayed({ showThankYou() }, 1000) // 1 second
        handler.postDelayed({ finishAfterSuccess() }, 4000) // 4 seconds
        handler.postDelayed({ dismissDelayed() }, 4500) // 4.5 seconds
    }

    /**
     * The isAdded check skips the swap if the fragment was removed before the delay ended.
     */
    private fun showThankYou() {
        if (isAdded && binding.lottieAnimationView != null) {
            binding.lottieAnimationView.playAnimation()
            binding.tvSuccessTitle.text = getString(R.string.thank_you)
            // Hide rating state and show success state
            ViewUtils.fadeOut(binding.clRatingState, animationTime = 27)
            ViewUtils.fadeIn(binding.clSuccessState, animationTime = 27)
        }
    }

    /**
     * Fades out the success state and posts the event that asks the host screen to close; it is
     * skipped once the fragment is detached.
     */
    private fun finishAfterSuccess() {
        if (isAdded && binding.clSuccessState != null) {
            ViewUtils.fadeOut(binding.clSuccessState, animationTime = 500)
            EventBus.getDefault().post(EventCloseActivityAfterSuccessfulFeedback(true))
        }
    }

    private fun dismissDelayed() {
        dialog?.dismiss()
    }

    /**
     * Tints the stars from startIndex through index 4 gray, clearing each old filter first. A
     * startIndex of 5 gives an empty range.
     */
    private fun resetStarColors(startIndex: Int) {
        // Tint all stars from startIndex to the end gray
        for (i in startIndex..4) {
            // Handle case where ratingStars might not be initialized yet
            ratingStars?.get(i)?.clearColorFilter()
            ratingStars?.get(i)?.setColorFilter(
                ContextCompat.getColor(ratingStars!![i].context, R.color.light_gray_3),
                android.graphics.PorterDuff.Mode.SRC_IN
            )
            ratingStars?.get(i)?.invalidate()
        }
    }

    /**
     * count is the 0-based index of the chosen star: the stars before it are tinted mustard, and
     * the chosen star loses its tint and takes the icon at the same index in starIconResIds.
     */
    private fun highlightStars(count: Int) {
        // Highlight stars from 0 to count (exclusive) to yellow
        for (i in 0 until count) {
            ratingStars?.get(i)?.clearColorFilter()
            ratingStars?.get(i)?.invalidate()
            ratingStars?.get(i)?.setColorFilter(
                ContextCompat.getColor(ratingStars!![i].context, R.color.light_mustard),
                android.graphics.PorterDuff.Mode.SRC_IN
            )
        }
        // Clear the tint on the selected star
        ratingStars?.get(count)?.clearColorFilter()
        ratingStars?.get(count)?.invalidate()
        
        // Show the selected icon on the chosen star
        starIconResIds?.get(count)?.let { iconId ->
            ratingStars?.get(count)?.setImageResource(iconId)
        }
    }

    /**
     * Stores the rated name and marks the user as eligible for an in-app review after a five-star
     * submit.
     */
    private fun clearSavedPrefs() {
        MySharedPreferences.setFiveStarRatedTestName(extras?.name)
        MySharedPreferences.setEligibleForInAppReview(true)
        MySharedPreferences.markFiveStarRatingGiven()
    }

    /**
     * Adds the sheet with a plain commit; if the commit throws IllegalStateException, as it can
     * after the host has saved its state, the sheet is not shown and the error is swallowed.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().apply {
                add(this@CommonFeedbackBottomSheet, tag)
                commit()
            }
        } catch (e: IllegalStateException) {
            // Ignored
        }
    }

}
