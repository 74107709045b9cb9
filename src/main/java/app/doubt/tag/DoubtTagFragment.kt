/*
 * Runs the tag-picking step of posting a doubt: it shows suggested, other, searched and related
 * tag chips, lets the user select one tag at a time, and posts the doubt with that tag. On view
 * creation it reads the extras given to newInstance, asks the activity-scoped
 * SimilarDoubtSharedViewModel to create a draft from them, and asks DoubtTagViewModel for the tag
 * lists. Each LiveData result goes to a handler that fills a ChipGroup, and every chip carries its
 * DoubtTag in View.tag, whose tagType tells clearSelectedTag which group to return a deselected
 * chip to. The post button is enabled only when a tag is selected (analyticsPending) and the draft
 * has come back (canPost). Posting sends the draft id with the tag path from collectTagPath;
 * success shows a toast, logs analytics, posts a PostCommentEvent and finishes the activity.
 */
package app.doubt.tag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import attributes.SimilarDoubtsOpenedAttributes
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.DoubtPostedEvent
import com.dornerio.tbapp.analytics.analytics_events.DoubtCalteBexOpenedEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.DoubtsAttributes
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.doubt.R
import com.dornerio.tbapp.doubt.addDoubtCategory.AddDoubtCategoryActivity
import com.dornerio.tbapp.models.dnd.tag.DoubtTag
import com.dornerio.tbapp.models.dnd.tag.DoubtTagHeading
import com.dornerio.tbapp.models.dnd.tag.DoubtTags
import com.dornerio.tbapp.models.doubts.PostDoubtBody
import com.dornerio.tbapp.models.doubts.PostDoubtDetails
import com.dornerio.tbapp.models.doubts.PostDoubtDoubt
import com.dornerio.tbapp.models.doubts.PostDoubtDoubtDetails
import com.dornerio.tbapp.models.doubts.calteBex.DraftDoubtResponse
import com.dornerio.tbapp.network.RequestResult
import de.greenrobot.event.EventBus
import events.PostCommentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import caltebex.SimilarDoubtBottomSheetFragment
import caltebex.SimilarDoubtSharedViewModel
import app.common.KeyboardUtils
import utils.SearchViewObservable
import app.common.ToastUtils
import viewmodels.DoubtViewModelFactories

class DoubtTagFragment : BaseFragment() {

    /**
     * Builds the fragment with the start extras stored under the "bundle" key, the same key
     * readArguments reads back in onViewCreated.
     */
    companion object Factory {
        fun newInstance(doubtBundle: AddDoubtCategoryActivity.AddDoubtCategoryStartExtras): DoubtTagFragment {
            val bundle = Bundle()
            bundle.putParcelable("bundle", doubtBundle)
            val fragment = DoubtTagFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Start extras from newInstance; being lateinit, buildPostBody, onPostClicked and
     * sendPostAnalytics need readArguments to have found a non-null parcelable first, otherwise
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var bundle: AddDoubtCategoryActivity.AddDoubtCategoryStartExtras
    /**
     * Fragment-scoped view model supplying the initial tag lists, search results, related tags and
     * the final post result, created through the DoubtViewModelFactories factory.
     */
    private val viewModel by viewModels<DoubtTagViewModel> {
        DoubtViewModelFactories.doubtTagFactory()
    }
    /**
     * Tag path of the last post attempt, rebuilt by collectTagPath on each post click and read
     * back by sendPostAnalytics to find the subject.
     */
    val selectedTags: ArrayList<DoubtTag> = arrayListOf()
    /**
     * The one chip currently in selected_chip_cg, whose View.tag is the chosen DoubtTag; null
     * means nothing is selected. createSelectedChip reads it before selectTag replaces it, to
     * build a parent > child label.
     */
    private var selectedChip: Chip? = null
    lateinit var similarDoubtViewModel: SimilarDoubtSharedViewModel
    /**
     * Id of the draft doubt from the create-draft response; empty until that response arrives,
     * then sent with the post and with both analytics events.
     */
    var doubtId = ""
    /**
     * Copied from the draft response; when true, updateCalteBexUi opens the similar-doubt sheet by
     * itself as soon as matches exist.
     */
    var hasSuggestions = false
    /**
     * Size of the similar-doubt list last drawn by updateCalteBexUi, reported in both analytics
     * events.
     */
    var similarDoubtCount = 0
    /**
     * True while a tag is selected: each tag click handler sets it and tapping the selected chip
     * clears it. handleSimilarSuccess passes it to updatePostButton, so a tag picked before the
     * draft arrived enables posting once the draft does.
     */
    var analyticsPending = false
    /**
     * Becomes true only after the draft doubt is created; until then updatePostButton keeps the
     * button disabled whatever the selection.
     */
    private var canPost = false

    /**
     * Set on chips in suggested_tags_cg, both when first shown and when clearSelectedTag returns
     * one; it runs onRelatedTagClicked, which removes the chip from that group and may request
     * related tags.
     */
    private val suggestedTagClickListener: View.OnClickListener = View.OnClickListener {
        onRelatedTagClicked(it)
    }

    /**
     * Set on chips in other_tag_cg; a click moves the tag into the selected group and hides every
     * tag section.
     */
    private val otherTagClickListener: View.OnClickListener = View.OnClickListener {
        onOtherTagClicked(it)
    }

    /**
     * Set on chips in search_tag_cg, both fresh results and chips returned there by
     * clearSelectedTag.
     */
    private val searchTagClickListener: View.OnClickListener = View.OnClickListener {
        onSearchTagClicked(it)
    }
    /**
     * Set on chips in related_tag_cg; it runs onSuggestedTagClicked, which hides the related
     * section but leaves the chip in its group.
     */
    private val relatedTagClickListener: View.OnClickListener = View.OnClickListener {
        onSuggestedTagClicked(it)
    }

    /**
     * Set only on the selected chip; tapping it deselects the tag.
     */
    private val selectedChipClickListener: View.OnClickListener = View.OnClickListener {
        onSelectedChipClicked(it)
    }
    /**
     * Holds the debounced search-query subscription; it is cleared in onDestroy, not when the view
     * is destroyed.
     */
    private val disposable = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.doubt_tag_fragment, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any touch on the root view hides the keyboard; the listener does not consume the event.
        attachTouchListener(view)
        init()
    }

    /**
     * Order matters: arguments are read before postDoubt builds the request body from them, the
     * shared view model is fetched before its LiveData is observed, and observers are attached
     * before the draft and tag requests are started.
     */
    private fun init() {
        readArguments()
        loadActivityViewModel()
        initViewModelObservers()
        initViews()
        postDoubt()
        loadTags()
        // The post button starts disabled; only a tag selection together with canPost turns it on.
        updatePostButton(false)
    }

    private fun initViews() {
        setupToolbar()
        setupSearchView()
        observeSearchQuery()
    }

    private fun loadActivityViewModel() {
        // Scoped to the activity rather than the fragment, so any fragment of the same activity
        // that asks for this class gets the same instance and its draft state.
        similarDoubtViewModel =
            ViewModelProvider(requireActivity()).get(SimilarDoubtSharedViewModel::class.java)
    }

    private fun initViewModelObservers() {
        viewModel.tagsResult.observe(viewLifecycleOwner) { onSuggestionsChanged(it) }
        viewModel.relatedTagsResult.observe(viewLifecycleOwner) { onTagsChanged(it) }
        viewModel.searchTagsResult.observe(viewLifecycleOwner) { onSearchChanged(it) }
        viewModel.updateResult.observe(viewLifecycleOwner) { onPostChanged(it) }
        // The draft-creation result may be null, which onSimilarChanged ignores.
        similarDoubtViewModel.createDraftLiveData.observe(viewLifecycleOwner) {
            onSimilarChanged(it)
        }
    }

    private fun onTagsChanged(result: RequestResult<Any?>) {
        handleTagsResult(result)
    }

    private fun onTagsLoading() {
    }

    private fun onTagsError() {
    }

    private fun onSuggestionsChanged(result: RequestResult<Any?>) {
        handleSuggestionState(result)
    }

    private fun onSearchChanged(result: RequestResult<Any?>) {
        handleSearchTagsResult(result)
    }

    private fun onPostChanged(result: RequestResult<Any?>) {
        handlePostState(result)
    }

    private fun onSimilarChanged(result: RequestResult<Any?>?) {
        result?.let {
            handleCalteBexState(it)
        }
    }

    /**
     * Leaves bundle uninitialized when the arguments or the parcelable are missing, so later
     * readers of bundle fail.
     */
    private fun readArguments() {
        val args = arguments
        if (args != null) {
            (args.getParcelable("bundle") as AddDoubtCategoryActivity.AddDoubtCategoryStartExtras?)?.let {
                bundle = it
            }
        }
    }

    private fun loadTags() {
        viewModel.getDoubtTags()
    }

    /**
     * Starts draft creation as soon as the view exists; the response, delivered through
     * createDraftLiveData, supplies doubtId and the similar-doubt list and unlocks posting.
     */
    private fun postDoubt() {
        similarDoubtViewModel.createDraftDoubt(buildPostBody())
    }

    /**
     * Handles a chip from the OTHER group: the previous selection goes back to its own group
     * first, then this tag becomes the selected chip.
     */
    private fun onOtherTagClicked(view: View) {
        clearSelectedTag()
        val tag = view.tag as DoubtTag
        selectTag(tag)
        // Removing the chip from other_tag_cg keeps a tag from showing both as selected and as
        // selectable; clearSelectedTag puts it back when it is replaced.
        removeOtherChip(view as Chip)
        KeyboardUtils.hideKeyboard(requireActivity())
        setSelectedTagTitle(true)
        // Picking an OTHER tag hides every tag group, the search view and the chapter prompt,
        // leaving only the selected chip group on screen.
        hideAllTagSections()
        analyticsPending = true
        updatePostButton(true)
    }

    private fun removeOtherChip(chip: Chip) {
        view?.findViewById<ChipGroup>(R.id.other_tag_cg)?.removeView(chip)
    }

    /**
     * Enables posting only when the caller reports a selection and the draft exists. Example: a
     * tag clicked before the draft arrives gives (true, false) and stays disabled;
     * handleSimilarSuccess later calls it with analyticsPending true and canPost true, which
     * enables it. The disabled branch also detaches the click listener.
     */
    private fun updatePostButton(postEnable: Boolean) {
        if (postEnable && canPost) {
            view?.findViewById<Button>(R.id.post_bt)?.isEnabled = true
            view?.findViewById<Button>(R.id.post_bt)?.alpha = 1.0f
            setupPostButton()
        } else {
            view?.findViewById<Button>(R.id.post_bt)?.isEnabled = false
            view?.findViewById<Button>(R.id.post_bt)?.alpha = 0.5f
            clearPostClickListener()
        }
    }

    /**
     * Hides all four tag groups with their headings, then shows the selected chip group in place
     * of the search view and hides the chapter prompt.
     */
    private fun hideAllTagSections() {
        view?.findViewById<ChipGroup>(R.id.suggested_tags_cg)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.suggested_tag_heading_tv)?.visibility = View.GONE
        view?.findViewById<ChipGroup>(R.id.other_tag_cg)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.other_tag_heading_tv)?.visibility = View.GONE
        view?.findViewById<ChipGroup>(R.id.search_tag_cg)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.search_tag_heading_tv)?.visibility = View.GONE
        view?.findViewById<ChipGroup>(R.id.related_tag_cg)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.related_tag_heading_tv)?.visibility = View.GONE
        setSearchVisible(false)
        setChapterTagVisible(false)
    }

    /**
     * Keeps at most one chip in selected_chip_cg: the old chip leaves the group first, but
     * selectedChip still points to it while createSelectedChip runs, so the new chip can take the
     * old tag as its ancestor.
     */
    private fun selectTag(tag: DoubtTag) {
        if (selectedChip != null) {
            view?.findViewById<ChipGroup>(R.id.selected_chip_cg)?.removeView(selectedChip)
        }
        selectedChip = createSelectedChip(tag)
        view?.findViewById<ChipGroup>(R.id.selected_chip_cg)?.addView(selectedChip)
        selectedChip?.setOnClickListener(selectedChipClickListener)
    }

    /**
     * Deselects the current tag; the search query is cleared without submitting, and the chip's
     * DoubtTag is read before the chip is dropped.
     */
    private fun onSelectedChipClicked(it: View) {
        val tag: DoubtTag = it.tag as DoubtTag
        it?.let {
            view?.findViewById<SearchView>(R.id.search_view)?.setQuery("", false)
        }
        // A RELATED tag has no branch in clearSelectedTag, so it is just removed; any other tag is
        // first recreated in the group matching its tagType. Because the query was just cleared,
        // updateSearchVisibility then shows the suggested and other groups.
        if (tag.tagType == "RELATED") {
            removeSelectedChip()
            selectedChip = null
            updateSearchVisibility()
        } else {
            clearSelectedTag()
            removeSelectedChip()
            selectedChip = null
            updateSearchVisibility()
        }

        KeyboardUtils.hideKeyboard(requireActivity())
        setSelectedTagTitle(false)
        setSearchVisible(true)
        setChapterTagVisible(false)
        // Resetting the flag means a draft arriving later will not enable posting while nothing is
        // selected.
        analyticsPending = false
        updatePostButton(false)
    }

    private fun removeSelectedChip() {
        view?.findViewById<ChipGroup>(R.id.selected_chip_cg)?.removeView(selectedChip)
    }

    /**
     * Returns the selected tag to its origin group as a fresh chip with that group's click
     * listener; it neither removes the selected chip nor clears selectedChip, which callers do
     * themselves.
     */
    private fun clearSelectedTag() {
        selectedChip?.let {
            val clearedChip = createTagChip(it.tag as DoubtTag)
            // Only OTHER, SUGGESTION and SEARCH have a branch; any other tagType adds nothing
            // back.
            when ((it.tag as DoubtTag).tagType) {
                "OTHER" -> {
                    view?.findViewById<ChipGroup>(R.id.other_tag_cg)?.addView(clearedChip)
                    clearedChip.setOnClickListener(otherTagClickListener)
                }
                "SUGGESTION" -> {
                    view?.findViewById<ChipGroup>(R.id.suggested_tags_cg)?.addView(clearedChip)
                    clearedChip.setOnClickListener(suggestedTagClickListener)
                }
                "SEARCH" -> {
                    view?.findViewById<ChipGroup>(R.id.search_tag_cg)?.addView(clearedChip)
                    clearedChip.setOnClickListener(searchTagClickListener)
                }
            }
        }
    }

    /**
     * Searches only for queries of at least two characters: "a" restores the suggested and other
     * groups, while "ab" requests search tags.
     */
    private fun onSearchQueryChanged(query: String) {
        if (query.isNotEmpty() && query.length > 1) {
            viewModel.getSearchTags(query)
        } else {
            updateSearchVisibility()
        }
    }

    private fun observeSearchQuery() {
        // Emits the query text debounced by 300 ms, so quick typing sends one search for the final
        // text, and handles it on the main thread because it changes views. The search view must
        // already exist, as the non-null assertion requires.
        disposable.add(SearchViewObservable.fromView(view?.findViewById<SearchView>(R.id.search_view)!!)
            .debounce(300, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onSearchQueryChanged(it)
            })
    }

    private fun handleTagsResult(result: RequestResult<Any?>) {
        when (result) {
            is RequestResult.Success -> {
                showRelatedTags(result)
            }
            is RequestResult.Loading -> onTagsLoading()
            is RequestResult.Error -> onTagsError()

        }
    }

    /**
     * Fills the related section from a mixed list of DoubtTagHeading and DoubtTags items, using
     * only those of type RELATED; a heading's title is a string resource id passed to getString. A
     * null payload returns before any view changes.
     */
    private fun showRelatedTags(result: RequestResult.Success<Any?>) {
        val list = (result.data ?: return) as ArrayList<Any?>
        list.forEach {
            if (it is DoubtTagHeading) {
                if (it.type == "RELATED") {
                    view?.findViewById<TextView>(R.id.related_tag_heading_tv)?.text =
                        getString(it.title)
                }
            } else if (it is DoubtTags) {
                if (it.type == "RELATED") {
                    showRelatedChips(it.tags)
                }
            }
        }
        // Related results take the place of the suggested, other and search groups. An empty list
        // clears old related chips and hides the heading and chapter prompt; a non-empty one shows
        // both. In both cases the search view stays hidden behind the selected chip group.
        showRelatedSection()
        if (list.size == 0) {
            view?.findViewById<ChipGroup>(R.id.related_tag_cg)?.removeAllViews()
            setSearchVisible(false)
            setRelatedHeadingVisible(false)
            setChapterTagVisible(false)
        } else {
            setSearchVisible(false)
            setRelatedHeadingVisible(true)
            setChapterTagVisible(true)
        }
    }

    /**
     * Clears the group first, so each related response replaces the previous chips instead of
     * adding to them.
     */
    private fun showRelatedChips(tags: ArrayList<DoubtTag>?) {
        view?.findViewById<ChipGroup>(R.id.related_tag_cg)?.removeAllViews()
        tags?.forEach {
            val chip = createTagChip(it)
            view?.findViewById<ChipGroup>(R.id.related_tag_cg)?.addView(chip)
            chip.setOnClickListener(relatedTagClickListener)
        }
    }

    private fun showRelatedSection() {
        view?.findViewById<ChipGroup>(R.id.suggested_tags_cg)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.suggested_tag_heading_tv)?.visibility = View.GONE
        view?.findViewById<ChipGroup>(R.id.other_tag_cg)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.other_tag_heading_tv)?.visibility = View.GONE
        view?.findViewById<ChipGroup>(R.id.search_tag_cg)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.search_tag_heading_tv)?.visibility = View.GONE
        view?.findViewById<ChipGroup>(R.id.related_tag_cg)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.related_tag_heading_tv)?.visibility = View.VISIBLE
    }

    private fun showSearchSection() {
        view?.findViewById<ChipGroup>(R.id.suggested_tags_cg)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.suggested_tag_heading_tv)?.visibility = View.GONE
        view?.findViewById<ChipGroup>(R.id.other_tag_cg)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.other_tag_heading_tv)?.visibility = View.GONE
        view?.findViewById<ChipGroup>(R.id.search_tag_cg)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.search_tag_heading_tv)?.visibility = View.VISIBLE
        view?.findViewById<ChipGroup>(R.id.related_tag_cg)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.related_tag_heading_tv)?.visibility = View.GONE
    }

    /**
     * The similar-doubt loading view is visible only while the draft request is Loading; Success
     * and Error both hide it, and only Success goes further.
     */
    private fun handleCalteBexState(result: RequestResult<Any?>) {
        val loadingState = view?.findViewById<View>(R.id.loading_similar_doubt)
        val isLoading = result is RequestResult.Loading
        loadingState?.visibility = if (isLoading) View.VISIBLE else View.GONE
        when {
            result is RequestResult.Loading -> {
            }
            result is RequestResult.Success -> handleSimilarSuccess(result)
        }
    }

    /**
     * Reads the draft response: keeps the doubt id and showSuggestions flag when present, leaving
     * earlier values otherwise, and shares the id and the doubts/questions list through the
     * activity view model before drawing them.
     */
    private fun handleSimilarSuccess(result: RequestResult.Success<Any?>) {
        (result.data as DraftDoubtResponse).doubt.id?.let {
            doubtId = it
        }
        (result.data as DraftDoubtResponse).searchResult?.showSuggestions?.let {
            hasSuggestions = it
        }
        // Stored on the shared view model, where sendTagAnalytics and any other user of that
        // instance read the same id.
        similarDoubtViewModel.doubtId = doubtId
        similarDoubtViewModel.calteBexLiveData
            .value = (result.data as DraftDoubtResponse).searchResult?.doubtsAndQuestions as MutableList<Any>?
        updateCalteBexUi(similarDoubtViewModel.calteBexLiveData.value)
        // Only now can posting be enabled; if a tag is already selected, analyticsPending is true
        // and the button turns on here.
        canPost = true
        updatePostButton(analyticsPending)
    }

    /**
     * Same shape as showRelatedTags but for SEARCH items; the search section is shown after the
     * loop however many items matched, and a null payload returns early.
     */
    private fun showSearchTags(result: RequestResult.Success<Any?>) {
        val searchTags = (result.data ?: return) as ArrayList<Any?>
        searchTags.forEach {
            if (it is DoubtTagHeading) {
                if (it.type == "SEARCH") {
                    view?.findViewById<TextView>(R.id.search_tag_heading_tv)?.text =
                        getString(it.title)
                }
            } else if (it is DoubtTags) {
                if (it.type == "SEARCH") {
                    showSearchChips(it.tags)
                }
            }
        }
        showSearchSection()
    }

    /**
     * Replaces rather than appends, so a new query's results do not mix with the previous ones.
     */
    private fun showSearchChips(tags: ArrayList<DoubtTag>?) {
        view?.findViewById<ChipGroup>(R.id.search_tag_cg)?.removeAllViews()
        tags?.forEach {
            val chip = createTagChip(it)
            view?.findViewById<ChipGroup>(R.id.search_tag_cg)?.addView(chip)
            chip.setOnClickListener(searchTagClickListener)
        }
    }

    private fun handleSearchTagsResult(result: RequestResult<Any?>) {
        when (result) {
            is RequestResult.Loading -> onSearchLoading()
            is RequestResult.Success -> {
                showSearchTags(result)
            }
            is RequestResult.Error -> onSearchError()
        }
    }

    private fun handleSuggestionState(result: RequestResult<Any?>) {
        when (result) {
            is RequestResult.Loading -> onSuggestionLoading()
            is RequestResult.Success -> {
                showSuggestionTags(result)
            }
            is RequestResult.Error -> onSuggestionError()
        }
    }

    /**
     * Handles the initial tag load, one mixed list carrying SUGGESTION and OTHER headings and tag
     * lists; each item is routed to its group by its type.
     */
    private fun showSuggestionTags(result: RequestResult.Success<Any?>) {
        val tags = (result.data ?: return) as ArrayList<Any?>
        tags.forEach {
            if (it is DoubtTagHeading) {
                if (it.type == "SUGGESTION") {
                    view?.findViewById<TextView>(R.id.suggested_tag_heading_tv)?.text =
                        getString(it.title)
                } else if (it.type == "OTHER") {
                    view?.findViewById<TextView>(R.id.other_tag_heading_tv)?.text =
                        getString(it.title)
                }
            }
            // Each item is checked against both classes separately; one that is neither is
            // skipped.
            if (it is DoubtTags) {
                if (it.type == "SUGGESTION") {
                    showSuggestedChips(it.tags)
                } else if (it.type == "OTHER") {
                    showOtherTags(it.tags)
                }
            }
        }
    }

    private fun handlePostState(result: RequestResult<Any?>) {
        when (result) {
            is RequestResult.Loading -> onPostLoading()
            is RequestResult.Success -> onPostSuccess(result)
            is RequestResult.Error -> onPostError()

        }
    }

    private fun onSearchLoading() {
    }

    private fun onSearchError() {
    }

    private fun onSuggestionLoading() {
    }

    private fun onSuggestionError() {
    }

    private fun onPostLoading() {
    }

    private fun onPostError() {
    }

    /**
     * A null payload counts as no post: nothing is shown and the screen stays open.
     */
    private fun onPostSuccess(result: RequestResult.Success<Any?>) {
        if (result.data != null) {
            ToastUtils.showSuccessToast(
                requireContext(),
                getString(com.dornerio.tbapp.resource_module.R.string.doubt_posted_success)
            )
            // Analytics runs before finish, while selectedTags still holds the path built by
            // collectTagPath.
            sendPostAnalytics()
            // Posted on the default EventBus with the "post_doubt" value before the activity
            // finishes.
            EventBus.getDefault().post(PostCommentEvent("post_doubt"))
            requireActivity().finish()
        }
    }

    /**
     * Appends to other_tag_cg without clearing it; each chip gets the OTHER click handler.
     */
    private fun showOtherTags(tags: ArrayList<DoubtTag>?) {
        tags?.forEach {
            val chip = createTagChip(it)
            view?.findViewById<ChipGroup>(R.id.other_tag_cg)?.addView(chip)
            chip.setOnClickListener(otherTagClickListener)
        }
    }

    /**
     * Appends to suggested_tags_cg without clearing it; these chips reach onRelatedTagClicked
     * through suggestedTagClickListener.
     */
    private fun showSuggestedChips(tags: ArrayList<DoubtTag>?) {
        tags?.forEach {
            val chip = createTagChip(it)
            view?.findViewById<ChipGroup>(R.id.suggested_tags_cg)?.addView(chip)
            chip.setOnClickListener(suggestedTagClickListener)
        }
    }

    /**
     * Inflates a fresh selectable chip with no parent and stores the DoubtTag in View.tag, which
     * every click handler casts back.
     */
    private fun createTagChip(tag: DoubtTag): Chip {
        val chip =
            layoutInflater.inflate(R.layout.doubt_tag_chip, null) as Chip
        chip.text = tag.name
        chip.tag = tag
        return chip
    }

    private fun attachTouchListener(view: View) {
        view?.setOnTouchListener { view, motionEvent ->
            onTagTouch(view, motionEvent)
        }
    }

    /**
     * Returning false lets the touch continue to other handlers after the keyboard is hidden.
     */
    private fun onTagTouch(view: View, motionEvent: MotionEvent): Boolean {
        KeyboardUtils.hideKeyboard(requireActivity())
        return false
    }

    private fun setRelatedHeadingVisible(toShow: Boolean) {
        when (toShow) {
            true -> {
                view?.findViewById<TextView>(R.id.related_tag_heading_tv)?.visibility = View.VISIBLE
            }
            false -> {
                view?.findViewById<TextView>(R.id.related_tag_heading_tv)?.visibility = View.GONE
            }
        }
    }

    private fun setChapterTagVisible(toShow: Boolean) {
        when (toShow) {
            true -> {
                view?.findViewById<TextView>(R.id.add_chapter_tag_prefix_tv)?.visibility =
                    View.VISIBLE
                view?.findViewById<TextView>(R.id.add_chapter_tag_suffix_tv)?.visibility =
                    View.VISIBLE
            }
            false -> {
                view?.findViewById<TextView>(R.id.add_chapter_tag_suffix_tv)?.visibility =
                    View.GONE
                view?.findViewById<TextView>(R.id.add_chapter_tag_prefix_tv)?.visibility =
                    View.GONE
            }
        }
    }

    /**
     * The search view and the selected chip group swap places: showing one hides the other.
     */
    private fun setSearchVisible(toShow: Boolean) {
        when (toShow) {
            true -> {
                view?.findViewById<ChipGroup>(R.id.selected_chip_cg)?.visibility = View.GONE
                view?.findViewById<SearchView>(R.id.search_view)?.visibility = View.VISIBLE
            }
            false -> {
                view?.findViewById<ChipGroup>(R.id.selected_chip_cg)?.visibility = View.VISIBLE
                view?.findViewById<SearchView>(R.id.search_view)?.visibility = View.GONE
            }
        }
    }

    /**
     * Clearing the query through the close button restores the suggested and other groups, since
     * an empty query fails the length check in updateSearchVisibility.
     */
    private fun onSearchCloseClicked(it: View?) {
        view?.findViewById<SearchView>(R.id.search_view)?.setQuery("", false)
        updateSearchVisibility()
    }

    /**
     * Handles a search result chip: the previous selection returns to its group, this tag is
     * selected and its chip removed from the results, and the search view gives way to the
     * selected chip group.
     */
    private fun onSearchTagClicked(it: View?) {
        clearSelectedTag()
        val tag = it?.tag as DoubtTag
        selectTag(tag)
        view?.findViewById<ChipGroup>(R.id.search_tag_cg)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.search_tag_heading_tv)?.visibility = View.GONE
        removeSearchChip(it as Chip)
        // If the chosen tag is a subject, this requests its related tags, which then appear
        // through showRelatedTags.
        trackSubjectSelection()
        KeyboardUtils.hideKeyboard(requireActivity())
        setSelectedTagTitle(true)
        setSearchVisible(false)
        analyticsPending = true
        updatePostButton(true)
    }

    /**
     * With fewer than two query characters, shows the suggested and other groups and hides search
     * results; otherwise shows search results without touching the other groups. The related
     * section is hidden in both cases.
     */
    private fun updateSearchVisibility() {
        if (view?.findViewById<SearchView>(R.id.search_view)?.query == null
            || view?.findViewById<SearchView>(R.id.search_view)?.query?.isEmpty() == true
            || view?.findViewById<SearchView>(R.id.search_view)!!.query.length <= 1
        ) {
            view?.findViewById<ChipGroup>(R.id.suggested_tags_cg)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.suggested_tag_heading_tv)?.visibility = View.VISIBLE
            view?.findViewById<ChipGroup>(R.id.other_tag_cg)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.other_tag_heading_tv)?.visibility = View.VISIBLE
            view?.findViewById<ChipGroup>(R.id.search_tag_cg)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.search_tag_heading_tv)?.visibility = View.GONE
        } else {
            view?.findViewById<ChipGroup>(R.id.search_tag_cg)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.search_tag_heading_tv)?.visibility = View.VISIBLE
        }
        view?.findViewById<ChipGroup>(R.id.related_tag_cg)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.related_tag_heading_tv)?.visibility = View.GONE
    }

    private fun removeSearchChip(chip: Chip) {
        view?.findViewById<ChipGroup>(R.id.search_tag_cg)?.removeView(chip)
    }

    /**
     * Runs right after selectTag, so selectedChip is set; only a tag whose type is exactly
     * "subject" and whose id is non-null triggers a related-tags request.
     */
    private fun trackSubjectSelection() {
        if ((selectedChip?.tag as DoubtTag).type == "subject") {
            (selectedChip?.tag as DoubtTag).id?.let {
                viewModel.getRelatedTags(it)
            }
        }
    }

    /**
     * Reaches into the SearchView's internal text field and close button through framework ids
     * looked up by name, to set text and hint colours and to take over the close action.
     */
    private fun setupSearchView() {
        val searchImgId =
            view?.findViewById<SearchView>(R.id.search_view)?.context?.resources?.getIdentifier(
                "android:id/search_src_text",
                null,
                null
            )
        val et =
            view?.findViewById<SearchView>(R.id.search_view)?.findViewById<EditText>(searchImgId!!)
        et?.setTextColor(requireContext().resources?.getColor(com.dornerio.tbapp.resource_module.R.color.black)!!)
        et?.setHintTextColor(
            getContext()?.resources?.getColor(com.dornerio.tbapp.resource_module.R.color.grey)!!
        )
        view?.findViewById<SearchView>(R.id.search_view)?.setOnClickListener {
            onSearchViewClicked(it)
        }
        view?.findViewById<SearchView>(R.id.search_view)
            ?.setQueryHint(getString(com.dornerio.tbapp.resource_module.R.string.search_for_subject_or_chap))
        val searchCloseIconId =
            view?.findViewById<SearchView>(R.id.search_view)?.context?.resources?.getIdentifier(
                "android:id/search_close_btn",
                null,
                null
            )
        // The close button gets onSearchCloseClicked, which clears the query and restores the
        // default groups.
        val iv =
            view?.findViewById<SearchView>(R.id.search_view)
                ?.findViewById<View>(searchCloseIconId!!)
        (iv as ImageView).setOnClickListener {
            onSearchCloseClicked(it)
        }
        // Expanded from the start, so the text field shows without a tap on the search icon.
        view?.findViewById<SearchView>(R.id.search_view)?.isIconified = false
    }

    /**
     * Header text switches between the selected-tags and select-relevant-tags strings depending on
     * whether a chip is selected.
     */
    private fun setSelectedTagTitle(selectedTag: Boolean) {
        if (selectedTag) {
            view?.findViewById<TextView>(R.id.selected_tag_tv)?.text =
                getString(com.dornerio.tbapp.resource_module.R.string.selected_tags)
        } else {
            view?.findViewById<TextView>(R.id.selected_tag_tv)?.text =
                getString(com.dornerio.tbapp.resource_module.R.string.select_relevant_tags)
        }
    }

    /**
     * Tapping the search view expands it and redraws the groups for the current query.
     */
    private fun onSearchViewClicked(it: View?) {
        it?.let { view?.findViewById<SearchView>(R.id.search_view)?.isIconified = false }
        updateSearchVisibility()
    }

    /**
     * Handles a chip from related_tag_cg: a new selected chip is built for its tag, the related
     * section, chapter prompt and search view are hidden, and the chip itself stays in its group.
     */
    private fun onSuggestedTagClicked(it: View) {
        clearSelectedTag()
        val tag = it.tag as DoubtTag
        selectTag(tag)
        view?.findViewById<ChipGroup>(R.id.related_tag_cg)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.related_tag_heading_tv)?.visibility = View.GONE
        KeyboardUtils.hideKeyboard(requireActivity())
        setSelectedTagTitle(true)
        setChapterTagVisible(false)
        setSearchVisible(false)
        analyticsPending = true
        updatePostButton(true)
    }

    /**
     * Handles a chip from suggested_tags_cg, reached through suggestedTagClickListener: the chip
     * leaves its group and, for a subject tag, related tags are requested. It changes no section
     * visibility itself; a subject selection gets its layout from the related-tags response.
     */
    private fun onRelatedTagClicked(it: View) {
        clearSelectedTag()
        val tag = it.tag as DoubtTag
        selectTag(tag)
        removeSuggestedChip(it as Chip)
        trackSubjectSelection()
        KeyboardUtils.hideKeyboard(requireActivity())
        setSelectedTagTitle(true)
        analyticsPending = true
        updatePostButton(true)
    }

    private fun removeSuggestedChip(chip: Chip) {
        view?.findViewById<ChipGroup>(R.id.suggested_tags_cg)?.removeView(chip)
    }

    /**
     * Builds the selected chip and links a chapter to its ancestor. Example: with subject Physics
     * selected, tapping chapter Optics sets Optics' ancestorTag to Physics and labels the chip
     * "Physics > Optics".
     */
    private fun createSelectedChip(tag: DoubtTag): Chip {
        if (tag.type == "chapter" && selectedChip?.tag != null) {
            tag.ancestorTag = (selectedChip?.tag) as DoubtTag?
        } else if (tag.type == "chapter" && selectedChip?.tag == null) {
            tag.ancestorTag?.id = tag.parentTag?.id
            tag.ancestorTag?.name = tag.parentTag?.title
            tag.ancestorTag?.type = tag.parentTag?.type
        }

        val chip =
            layoutInflater.inflate(R.layout.doubt_tag_selected_chip, null) as Chip
        // The combined label needs both an ancestor and a previous selection, so a chapter picked
        // first shows only its own name even after its ancestor is filled from parentTag.
        if (tag.ancestorTag != null && selectedChip?.tag != null) {
            chip.text = "${tag.ancestorTag?.name} > ${tag.name}"
        } else {
            chip.text = tag.name
        }
        chip.tag = tag
        return chip
    }

    /**
     * Makes the similar-doubts banner open the bottom sheet on tap; called only when the list has
     * at least one item.
     */
    private fun showCalteBexFind() {
        val similarFindView: View? = view?.findViewById(R.id.similar_doubts_find_view)
        similarFindView?.setOnClickListener {
            onSimilarFindClicked(it)
        }
    }

    private fun onSimilarFindClicked(it: View) {
        showSimilarDoubtSheet()
    }

    /**
     * Analytics is sent first, so it reads the open count before the shared view model is reset
     * and its filter cleared for the new sheet.
     */
    private fun showSimilarDoubtSheet() {
        sendTagAnalytics()
        similarDoubtViewModel.reset()
        similarDoubtViewModel.setFilter(null, "")
        val sheetFragment = SimilarDoubtBottomSheetFragment.newInstance(
            "Global"
        )
        sheetFragment.show(
            childFragmentManager,
            "SimilarDoubtBottomSheetFragment"
        )
    }

    /**
     * Draft request body from the start extras: type is "product" when an entity id is present and
     * "global" otherwise, so an empty entityId gives "global".
     */
    private fun buildPostBody(): PostDoubtBody {
        val type = if (bundle.entityId.isNotEmpty()) {
            "product"
        } else {
            "global"
        }
        // OCR info and image config come from the first similar-doubt response entry when the list
        // has one; a null or empty list sends null for both, and the remaining text fields are
        // empty strings.
        return PostDoubtBody(
            bundle.entityId,
            bundle.subjectId,
            type,
            PostDoubtDetails("", bundle.doubtText, bundle.doubtAttachments,
                if ((bundle.similarDoubtResponse?.size ?: 0) > 0) bundle.similarDoubtResponse?.get(
                    0
                )?.ocrInfo else null,
                if ((bundle.similarDoubtResponse?.size ?: 0) > 0) bundle.similarDoubtResponse?.get(
                    0
                )?.imageConfig else null
            ),
            PostDoubtDoubt(
                PostDoubtDoubtDetails("", "")
            ),
            null
        )
    }

    /**
     * Sheet-open event: count from the last updateCalteBexUi, open count and doubt id from the
     * shared view model, and type fixed to Global.
     */
    private fun sendTagAnalytics() {
        val attributes = SimilarDoubtsOpenedAttributes()
        attributes.similarDoubtCount = similarDoubtCount.toString()
        attributes.openCount = similarDoubtViewModel.getCalteBexOpenCount().toString()
        attributes.doubtId = similarDoubtViewModel.doubtId
        attributes.type = "Global"
        Analytics.trackEvent(
            DoubtCalteBexOpenedEvent(attributes),
            context
        )
    }

    /**
     * Post event: the subject comes from the tag path built by collectTagPath, matched
     * case-insensitively, with a later subject entry overwriting an earlier one; hasImage is set
     * only when attachments exist.
     */
    private fun sendPostAnalytics() {
        val attributes = DoubtsAttributes()
        for (i in 0 until selectedTags.size) {
            if (selectedTags[i].type.equals("subject", true)) {
                attributes.setSubject(selectedTags[i].name.toString())
            }
        }
        attributes.setDoubtID(doubtId)
        attributes.setType("Global")
        attributes.setSimilarDoubtCount(similarDoubtCount)
        if (bundle.doubtAttachments.size > 0) {
            attributes.setHasImage(true)
        }
        Analytics.trackEvent(
            DoubtPostedEvent(attributes),
            context
        )
    }

    /**
     * Draws the similar-doubt result: the list size replaces the {number} placeholder in the
     * found-text resource, so 3 items give that text with "3" in its place.
     */
    private fun updateCalteBexUi(result: List<Any>?) {
        view?.findViewById<LinearLayout>(R.id.loading_similar_doubt)?.visibility = View.GONE
        var similarFoundStr = getString(com.dornerio.tbapp.resource_module.R.string.we_have_found_similar_doubts)
        // A null list leaves similarDoubtCount and both panels unchanged, and the text is set from
        // the resource as it is.
        result?.let { data ->
            similarDoubtCount = data.size
            if (data.size > 0) {
                view?.findViewById<ConstraintLayout>(R.id.similar_doubts_find_view)?.visibility =
                    View.VISIBLE
                similarFoundStr =
                    similarFoundStr.replace("{number}", data.size.toString())
                showCalteBexFind()
                // When the draft response asked for suggestions, the sheet opens without a tap.
                if (hasSuggestions) {
                    showSimilarDoubtSheet()
                }
            } else {
                // An empty list shows the no-doubt message instead of the banner.
                view?.findViewById<TextView>(R.id.no_doubt_find)?.visibility = View.VISIBLE
            }
        }
        view?.findViewById<TextView>(R.id.similarDoubtText)?.text = similarFoundStr
    }

    private fun setupToolbar() {
        val toolbar = view?.findViewById<Toolbar>(R.id.toolbar_actionbar)
        toolbar?.findViewById<TextView>(R.id.title_tv)?.text =
            getString(com.dornerio.tbapp.resource_module.R.string.tell_us_about_your_doubt)
        toolbar?.findViewById<ImageView>(R.id.back_bt)?.setOnClickListener {
            onBackClicked(it)
        }
    }

    private fun onBackClicked(it: View?) {
        activity?.onBackPressed()
    }

    private fun setupPostButton() {
        view?.findViewById<Button>(R.id.post_bt)?.setOnClickListener {
            onPostClicked(it)
        }
    }

    /**
     * Posting needs a selected chip, whose DoubtTag becomes the tag path sent with the draft's
     * doubtId; with no chip a toast asks for a tag. The listener is also removed each time a tag
     * is deselected.
     */
    private fun onPostClicked(it: View?) {
        val entityId = bundle.entityId
        val tag = selectedChip?.tag
        tag?.let {
            viewModel.updateDoubtState(doubtId, collectTagPath(it as DoubtTag))
        } ?: run {
            ToastUtils.showToast(
                requireContext(),
                "Please select a tag to post your doubt"
            )
        }
    }

    private fun clearPostClickListener() {
        view?.findViewById<Button>(R.id.post_bt)?.setOnClickListener(null)
    }

    /**
     * Builds the path sent with the post: the selected tag, then its ancestor if set, then an
     * entry for its parentTag. Example: Optics with ancestor Physics and a parent gives [Optics,
     * Physics, parent entry]. The tag's name is rewritten in place, and the returned list is the
     * selectedTags field itself.
     */
    private fun collectTagPath(tag: DoubtTag): ArrayList<DoubtTag> {
        // Cleared on each call, so repeated post clicks do not pile up entries.
        selectedTags.clear()
        var name = tag.name
        // A name shown as "parent > child" keeps only the text after the separator
        if (name != null && name.contains('>')) {
            name = name.substring(name.lastIndexOf('>') + 2)
        }
        tag.name = name
        selectedTags.add(tag)
        if (tag.ancestorTag != null) {
            selectedTags.add(tag.ancestorTag as DoubtTag)
        }
        // The parent entry is a copy of the tag with its id, name and type taken from parentTag
        // and its links and count reset, so it stands alone in the list.
        val returnTag = tag.copy()
        if (tag.parentTag != null) {
            returnTag.name = tag.parentTag?.title
            returnTag.type = tag.parentTag?.type
            returnTag.id = tag.parentTag?.id
            returnTag.ancestorTag = null
            returnTag.parentTag = null
            returnTag.count = 0
            selectedTags.add(returnTag)
        }
        return selectedTags
    }
}
