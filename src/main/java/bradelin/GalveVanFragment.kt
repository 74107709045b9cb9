/*
 * Shows a group-based study list: it loads the available groups, the landing content for the
 * selected group and masterclass lessons, and renders them in one RecyclerView with shimmer,
 * no-network and server-error states. onViewCreated builds the view model, asks it to load groups
 * and attaches LiveData observers, which then drive the screen: groupsState fills the list that
 * the group bottom sheet offers, groupState records the chosen group and requests its landing
 * data, landingState feeds the adapter, and lessonsLiveData splices a header and a masterclass
 * item into viewModel.dataList. Picking a group in the sheet posts the choice, and on success the
 * groups are loaded again. The fragment listens to EventBus only between onStart and onStop.
 * selectedGroupId, selectedGroupTitle, headerInserted and viewModel.dataList are shared by these
 * observers and must be reset together when the group changes.
 */
package bradelin

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import masterclass.MasterclassItem
import com.dornerio.study_module.R as StudyR
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.GroupChangeEvent
import com.dornerio.tbapp.analytics.analytics_events.ScreenViewEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenVisitEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.masterclass.ui.allSeries.AllMasterclassSeriesActivity
import com.dornerio.tbapp.models.velviRa.SelectExploreEvent
import com.dornerio.tbapp.models.events.EventLorsaTor
import com.dornerio.tbapp.models.events.EventLessonExplore
import com.dornerio.tbapp.models.exam.examScreen.ClassToReload
import com.dornerio.tbapp.models.exam.examScreen.RefreshFragment
import com.dornerio.tbapp.models.masterclassmodule.GenericModel
import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroup
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import com.dornerio.tbapp.models.galveVan.SimpleRadioCallback
import com.dornerio.tbapp.models.galveVan.bundle.GroupBundle
import com.dornerio.tbapp.models.galveVan.request.LandingScreenRequest
import com.dornerio.tbapp.models.galveVan.request.SelectGroupRequest
import com.dornerio.tbapp.models.galveVan.response.Group
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.resource_module.R
import com.dornerio.tbapp.ui.R as UiR
import de.greenrobot.event.EventBus
import onboarding.FirstTimeStudyTabOnboardingDialog
import reminder.ReminderToast
import fenvovan.ShimmerRecyclerBinding
import galvevan.GroupBottomSheetDialog
import app.common.ToastUtils
import app.common.ViewUtils
import app.masterclass.SectionLabelName
import app.payment.AnalyticsEventBuilder3
import app.payment.StringPair
import app.subject2.GalveVanRepository
import app.viewmodel2.ViewModelFactory
import retrofit2.HttpException as HttpErrorException

/**
 * Fragment whose work starts in onViewCreated; the lateinit fields below are only usable after
 * onCreateView, initViewModel and setupAdapter have run, and reading one earlier throws
 * UninitializedPropertyAccessException.
 */
class GalveVanFragment : BaseFragment() {

    lateinit var binding: ShimmerRecyclerBinding
    lateinit var viewModel: GalveVanViewModel
    lateinit var adapter: GalveVanAdapter

    /**
     * Set only through setHomeScreen; when false, setupToolbar still styles the subtitle and wires
     * the click listener but leaves the activity title alone.
     */
    private var toolbarTitleEnabled = false
    /**
     * currentGalveVanGroup calls setupToolbar only while this is false.
     */
    private var firstLoad = false
    /**
     * True once the view-all header and masterclass item sit in viewModel.dataList, so later
     * lesson results replace the item instead of inserting again; resetGroupState clears it.
     */
    private var headerInserted = false

    /**
     * Built lazily on the first showGroupDialog call and reused after that.
     */
    private var groupBottomSheet: GroupBottomSheetDialog? = null
    /**
     * Empty means no group chosen; the id is sent as is in LandingScreenRequest and the title
     * makes getToolbarSubtitle fall back to the dialog title.
     */
    private var selectedGroupId = ""
    private var selectedGroupTitle = ""

    /**
     * Group entries for the bottom sheet; replaceItems edits this same instance in place, and
     * showGroupDialog hands it to GroupBundle.
     */
    private var items: MutableList<Any> = mutableListOf()

    companion object {
        fun newInstance(isHomeScreen: Boolean) = GalveVanFragment().apply {
            setHomeScreen(isHomeScreen)
        }
    }

    fun setHomeScreen(isHomeScreen: Boolean) {
        toolbarTitleEnabled = isHomeScreen
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater,
            StudyR.layout.study_tab_fragment,
            container,
            false
        )

        setHasOptionsMenu(true)
        return binding.root
    }

    /**
     * Observers only receive values once the view lifecycle reaches STARTED, so the adapter set up
     * after observeViewModel is in place before any result arrives, and a value set by loadGroups
     * before observing is still delivered as the latest one.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        initViewModel()
        requestLandingData()
        observeViewModel()
        initViews()
        setupAdapter()
        initNetworkContainer()
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so the onEventMainThread handlers only run while the
        // fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, since the toolbar belongs to the activity and another screen
        // may have changed it.
        setupToolbar()

        Analytics.trackScreenView(
            ScreenViewEvent("Study Lesson Global"),
            context
        )
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun initViewModel() {
        // Scoped to this fragment; the factory lambda is only used when the store has no instance
        // yet, so the same view model and its data survive configuration changes.
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(GalveVanViewModel::class) {
                GalveVanViewModel(
                    GalveVanRepository(resources)
                )
            }
        ).get(GalveVanViewModel::class.java)
    }

    private fun initViews() {
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(requireActivity())
            addItemDecoration(ItemSpacingDecoration(requireContext()))
            // No item animator, so resubmitted lists are redrawn without change animations.
            itemAnimator = null
        }

        val isFirstTime =
            MySharedPreferences.consumeFirstTimeGalveVanOnboarding()

        Log.d(TAG, "isFirstTimeStatus: $isFirstTime")

        // The onboarding dialog opens only when the preference call reports true.
        if (isFirstTime) {
            FirstTimeStudyTabOnboardingDialog.showDialog(parentFragmentManager)
        }
    }

    /**
     * Both retry buttons and the EventBus close events end up here, which reloads the group list
     * rather than the landing data directly.
     */
    private fun retry() {
        requestLandingData()
    }

    /**
     * Success data is cast unchecked to List<Any>; a payload that is not a List throws
     * ClassCastException here.
     */
    private val galveVanLandingScreenData = Observer<RequestResult<Any>> {

        Log.d(TAG, "galveVanLandingScreenData: $it")

        when (it) {
            is RequestResult.Success -> {
                submitGroupItems(it.data as List<Any>)
            }

            is RequestResult.Loading -> {
                showLoading()
            }
            is RequestResult.Error -> handleError(it)
        }
    }

    /**
     * Group results go only into items for the bottom sheet; the RecyclerView is not updated by
     * this observer.
     */
    private val groupDialogList = Observer<RequestResult<Any>> {

        Log.d(TAG, "groupDialogList: $it")

        when (it) {
            is RequestResult.Success -> {
                replaceItems(it.data as List<Any>)
            }

            is RequestResult.Loading -> {
                showLoading()
            }

            is RequestResult.Error -> {
                handleError(it)
            }
        }
    }

    private fun replaceItems(newItems: List<Any>) {
        items.clear()
        items.addAll(newItems)
    }

    /**
     * Chooses the state by current connectivity, not by the kind of error: online shows the
     * server-error view and records analytics, offline shows the no-network view.
     */
    private fun handleError(result: RequestResult.Error<*>) {
        val error = result.error

        setShimmerVisible(false)

        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            onServerError(error)
        } else {
            onNetworkError(error)
        }
    }

    /**
     * After the server accepts a chosen group, the group list is requested again.
     */
    private val selectGalveVanGroup = Observer<RequestResult<Any>> {
        when (it) {
            is RequestResult.Success -> {
                requestLandingData()
            }

            is RequestResult.Loading -> {
                showLoading()
            }
            is RequestResult.Error -> handleError(it)
        }
    }

    /**
     * A null group keeps the previous id and title but still runs the rest of this block,
     * including a new landing request.
     */
    private val currentGalveVanGroup = Observer<Group> {

        it?.let { group ->
            selectedGroupId = group.id ?: ""
            selectedGroupTitle = group.properties?.title ?: ""
            viewModel.group = group
        }

        // This compares against the stored name before setGalveVanGroupName overwrites it below,
        // so the change event gets the previous title. An empty stored name means no earlier
        // group, and no change event is sent.
        if (selectedGroupTitle != MySharedPreferences.getGalveVanGroup() &&
            MySharedPreferences.getGalveVanGroup() != ""
        ) {
            // For example, stored "Alpha" and new title "Beta" send an event with first "Beta" and
            // second "Alpha"; equal titles send none.
            trackGroupEvent(MySharedPreferences.getGalveVanGroup())
        }

        if (!firstLoad) {
            setupToolbar()
            firstLoad = false
        }

        // Must run before requestLandingScreen, so the new group's data starts from an empty
        // dataList, no selected category and no header.
        resetGroupState()

        requestLandingScreen()
        // Saved after the comparison above, so the next emission is compared against this title.
        MySharedPreferences.setGalveVanGroupName(selectedGroupTitle)
        trackLessonEvent(selectedGroupTitle)
    }

    private val masterclassData =
        Observer<MasterclassItem<Any>> {

            // Lessons are applied only while landingState has an active observer, that is while
            // the view is at least started; otherwise the result is skipped.
            if (viewModel.landingState.hasActiveObservers()) {
                insertAfterFirstModel(
                    viewModel.dataList,
                    it
                )
            }
        }

    // Puts the "view all" header before the first GenericModel and the masterclass item after it;
    // later calls only replace the masterclass item.
    private fun insertAfterFirstModel(
        list: List<Any>,
        data: MasterclassItem<Any>,
    ): List<Any> {

        // This copy is taken before any insertion and is what gets returned; the edits are made to
        // viewModel.dataList itself, which must be a MutableList or the casts below throw.
        val mutableList = list.toMutableList()
        var count = 0

        for (item in viewModel.dataList) {

            if (item is GenericModel) {

                // Example with dataList [A, G1, G2] and G1 the first GenericModel at index 1: the
                // header goes to 1 and the item to 3, giving [A, H, G1, M, G2]; on a later call,
                // if H is not a GenericModel, G1 is found at index 2 and index 3 is replaced.
                if (!headerInserted) {
                    (viewModel.dataList as MutableList<Any>).add(count, createViewAllItem())
                    (viewModel.dataList as MutableList<Any>).add(count + 2, data)
                    headerInserted = true
                } else {
                    (viewModel.dataList as MutableList<Any>).set(count + 1, data)
                }

                // The loop must stop right after the list has been changed, since continuing to
                // iterate a modified list would fail.
                break
            }

            count++
        }

        // Submitted even when no GenericModel was found and nothing was inserted.
        submitGroupItems(viewModel.dataList)

        return mutableList
    }

    private fun requestLandingScreen() {
        // Hidden until a result arrives; hideLoading, called from submitGroupItems, shows it
        // again.
        binding.recyclerView.visibility = View.GONE

        val request = LandingScreenRequest(
            groupId = selectedGroupId
        )

        viewModel.getLandingScreenData(request)
    }

    /**
     * Gives the chosen title, or the group dialog title when none is chosen, followed by the
     * drop-down arrow string.
     */
    private fun getToolbarSubtitle(): String {
        val arrow = getString(R.string.unicode_drop_down)
        return if (selectedGroupTitle.isEmpty())
            "${getString(R.string.group_dialog_title)} $arrow"
        else
            "$selectedGroupTitle $arrow"
    }

    private fun requestLandingData() {
        viewModel.loadGroups()
    }

    /**
     * Callback from the bottom sheet; the title and toolbar change at once, before the server has
     * confirmed the choice through selectGroupState.
     */
    private fun applySelectedGroup(item: SimpleRadioCallback) {

        selectedGroupId = item.id
        selectedGroupTitle = item.title

        setupToolbar()
        viewModel.postUserSelectedGroup(
            SelectGroupRequest(selectedGroupId)
        )

        groupBottomSheet?.dismiss()
    }

    private fun setupToolbar() {

        if (toolbarTitleEnabled) {
            (activity as BaseActivity).apply {
                setToolBarTitle(
                    getString(R.string.study_tab_title),
                    getToolbarSubtitle()
                )
            }
        }

        val baseActivity = activity as BaseActivity

        val subTitleProp =
            baseActivity.findViewById<TextView>(StudyR.id.toolbar_sub_title)

        val containerToolBarTitle =
            baseActivity.findViewById<LinearLayout>(StudyR.id.toolbar_texts)

        subTitleProp?.setTextColor(Color.WHITE)

        // Each call replaces the previous listener, so repeated setupToolbar calls leave a single
        // click handler.
        containerToolBarTitle?.setOnClickListener {
            showGroupDialog()
        }
    }

    private fun setupAdapter() {
        // Receives the view model, so submitGroupItems can reach the selected category through
        // adapter.viewModel.
        adapter = GalveVanAdapter(
            context = requireContext(),
            fragmentManager = parentFragmentManager,
            viewModel = viewModel,
            requireActivity()
        )

        binding.recyclerView.adapter = adapter
    }

    private val categoryData = Observer<MCSuperGroup?> {
        // A null category, such as the one resetGroupState sets, is ignored.
        updateGroupAdapter(it)
    }

    private fun updateGroupAdapter(item: MCSuperGroup?) {
        item?.let { adapter.updateSelectedCategory(it) }
    }

    private fun createViewAllItem() =
        SectionLabelName(
            liveText = R.string.free_live,
            heading = R.string.select_masterclass,
            viewAll = R.string.view_all,
        ) {
            // Passes the current category id, which is null when no category has been selected.
            AllMasterclassSeriesActivity.start(
                requireContext(),
                viewModel.mcSelectedCategory.value?.id
            )
            EventBus.getDefault().post(
                SelectExploreEvent(
                    "MasterclassViewAll",
                    "ViewAll"
                )
            )
        }

    /**
     * All observers are bound to viewLifecycleOwner, so they are removed when the view is
     * destroyed and added again for a new view.
     */
    private fun observeViewModel() {

        viewModel.landingState.observe(
            viewLifecycleOwner,
            galveVanLandingScreenData
        )

        viewModel.groupsState.observe(
            viewLifecycleOwner,
            groupDialogList
        )

        viewModel.selectGroupState.observe(
            viewLifecycleOwner,
            selectGalveVanGroup
        )

        viewModel.groupState.observe(
            viewLifecycleOwner,
            currentGalveVanGroup
        )

        viewModel.lessonsLiveData.observe(
            viewLifecycleOwner,
            masterclassData
        )

        viewModel.mcSelectedCategory.observe(
            viewLifecycleOwner,
            categoryData
        )

        viewModel.reminderState.observe(viewLifecycleOwner) {
            handleLessonResult(it)
        }
    }

    /**
     * Loading is ignored; any error shows the same generic server-error toast regardless of cause.
     */
    fun handleLessonResult(requestResult: RequestResult<Lesson>) {
        when (requestResult) {
            is RequestResult.Loading -> {}
            is RequestResult.Success -> {
                handleLessonSelected(requestResult.data)
            }

            is RequestResult.Error -> {
                ToastUtils.showToast(
                    requireContext(),
                    getString(R.string.server_error)
                )
            }
        }
    }

    private fun resetGroupState() {
        // Setting null notifies categoryData, which skips null values.
        viewModel.mcSelectedCategory.value = null
        viewModel.dataList = mutableListOf()
        headerInserted = false
    }

    private fun handleLessonSelected(data: Any?) {
        data?.let {

            // The payload is cast to Lesson, so a value of any other type throws
            // ClassCastException.
            val lesson = it as Lesson

            adapter.updateLesson(lesson)

            if (lesson.reminderFlag) {

                ReminderToast()
                    .show(
                        requireContext(),
                        requireContext().getString(
                            R.string.masterclass_join_toast_msg
                        ),
                        null
                    )
            }

            viewModel.trackLessonUpdated(
                requireContext(),
                lesson
            )
        }
    }

    private fun getFileLineNo(): String {
        val className =
            Thread.currentThread().stackTrace[3].className.run {
                substring(lastIndexOf(".") + 1)
            }

        val method =
            Thread.currentThread().stackTrace[3].methodName

        val lineNumber =
            Thread.currentThread().stackTrace[3].lineNumber

        return "$className.$method():$lineNumber"
    }

    /**
     * Shows the list and hides every other state view; the progress bar container stays hidden in
     * both this and showLoading, and the shimmer serves as the loading indicator.
     */
    private fun hideLoading() {
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility =
            View.GONE
        setShimmerVisible(false)
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility =
            View.GONE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility =
            View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    private fun showLoading() {
        binding.recyclerView.visibility = View.GONE
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility =
            View.GONE
        setShimmerVisible(true)
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility =
            View.GONE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility =
            View.GONE
    }

    private fun showGroupDialog() {
        // Guards against showing the dialog when the fragment is not attached, since getString and
        // parentFragmentManager need it attached.
        if (!isAdded) return

        if (NetworkUtils.isNetworkAvailable(context)) {

            if (groupBottomSheet == null) {

                val groupBundle = GroupBundle(
                    getString(R.string.group_dialog_title),
                    items
                )

                groupBottomSheet = GroupBottomSheetDialog.newInstance(
                    groupBundle = groupBundle,
                    viewModel = viewModel,
                    simpleRadioClickCallBack = {
                        applySelectedGroup(it)
                    }
                )
            }

            // Prevents showing the same dialog instance again while it is still added, for example
            // on a quick second tap.
            if (groupBottomSheet?.isAdded == false) {
                groupBottomSheet?.show(
                    parentFragmentManager,
                    "groupBottomSheetDialog"
                )
            }

        } else {
            // Offline, only a toast is shown and no dialog is created.
            Toast.makeText(
                context,
                context?.getString(R.string.no_internet_connection),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun submitGroupItems(items: List<Any>) {
        hideLoading()

        // Each call passes a fresh copy, so in-place edits to viewModel.dataList do not modify the
        // list the adapter was given.
        adapter.submitList(
            items.toMutableList()
        )

        adapter.viewModel?.selectDefaultCategory(
            items.toMutableList()
        )

        // Runs after selectDefaultCategory so the adapter gets whatever category that call left
        // selected; nothing happens if it is still null.
        adapter.viewModel
            ?.mcSelectedCategory
            ?.value
            ?.let {
                adapter.updateSelectedCategory(it)
            }
    }

    private fun initNetworkContainer() {

        val noNetworkContainer =
            view?.findViewById<View>(UiR.id.empty_state_no_network_container)

        // The two state views each have their own retry button; both trigger the same reload.
        noNetworkContainer
            ?.findViewById<TextView>(UiR.id.retry)
            ?.setOnClickListener {
                retry()
            }

        val errorContainer =
            view?.findViewById<View>(UiR.id.empty_state_error_container)

        errorContainer
            ?.findViewById<TextView>(UiR.id.retry)
            ?.setOnClickListener {
                retry()
            }
    }

    fun onEventMainThread(event: EventLorsaTor.OnClose) {
        // Closes the group sheet if it is open, then reloads.
        groupBottomSheet?.dismiss()
        retry()
    }

    fun onEventMainThread(event: EventLessonExplore.OnClose) {
        retry()
    }

    fun onEventMainThread(refreshFragment: RefreshFragment) {

        // Setting null and then the old value makes observers see the same category again;
        // categoryData skips the null and pushes the category to the adapter once more.
        if (refreshFragment.enum === ClassToReload.SELECT_FRAGMENT) {

            val category =
                viewModel.mcSelectedCategory.value

            viewModel.mcSelectedCategory.value = null
            viewModel.mcSelectedCategory.value = category
        }
    }

    private fun trackLessonEvent(groupName: String?) {

        val eventBuilder = AnalyticsEventBuilder3().apply {
            setScreenName("StudyLessonGlobal")
            // For a group named "Beta" the label is "StudyLessonGlobal~Beta"; a null name gives
            // "StudyLessonGlobal~null".
            setScreenLabel("StudyLessonGlobal~$groupName")
        }

        Analytics.trackEvent(
            SelectScreenVisitEvent(eventBuilder),
            context
        )
    }

    private fun onNetworkError(throwable: Throwable) {
        // Makes the root visible, shows only the no-network view among the three state views, and
        // reveals it.
        binding.root.visibility = View.VISIBLE

        getView()?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility =
            View.VISIBLE
        getView()?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility =
            View.GONE
        getView()?.findViewById<View>(UiR.id.progress_bar_container)?.visibility =
            View.GONE

        ViewUtils.reveal(
            getView()?.findViewById(UiR.id.empty_state_no_network_container)
        )
    }

    private fun onServerError(throwable: Throwable) {
        // Shows the error view, hides the no-network view and the progress bar, then records the
        // failure through postServerError.
        binding.root.visibility = View.VISIBLE

        getView()?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility =
            View.VISIBLE
        getView()?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility =
            View.GONE
        getView()?.findViewById<View>(UiR.id.progress_bar_container)?.visibility =
            View.GONE

        ViewUtils.reveal(
            getView()?.findViewById(UiR.id.empty_state_error_container)
        )

        NetworkUtils.getErrorMessage(
            requireContext(),
            throwable
        )

        ViewUtils.reveal(
            getView()?.findViewById(UiR.id.empty_state_error_container)
        )

        postServerError(throwable)
    }

    /**
     * Starts the shimmer animation only while it is visible and stops it when hidden.
     */
    private fun setShimmerVisible(visible: Boolean) {
        if (visible) {
            binding.shimmerLayout.visibility = View.VISIBLE
            binding.shimmerLayout.startShimmer()
        } else {
            binding.shimmerLayout.visibility = View.GONE
            binding.shimmerLayout.stopShimmer()
        }
    }

    private fun trackGroupEvent(previousSelectedGroupTitle: String) {
        // first holds the newly selected title and second the title stored before the change.
        val stringPair = StringPair().apply {
            first = selectedGroupTitle
            second = previousSelectedGroupTitle
        }

        Analytics.trackEvent(
            GroupChangeEvent(stringPair),
            context
        )
    }

    private fun postServerError(throwable: Throwable) {

        val errorEvent = ErrorStateEventAttributes().apply {
            screen = Analytics.getCurrentScreenName()
            errorMsg = NetworkUtils.getErrorMessage(
                context,
                throwable
            )
            fileLineNo = getFileLineNo()
            setConstantAttributes(requireContext())

            // Status and URL are only filled for HTTP errors; without a raw response the code is
            // -1 and the missing URL becomes the text "null" through toString.
            if (throwable is HttpErrorException) {

                errorCode = throwable.response()?.raw()?.code ?: -1

                api = throwable.response()
                    ?.raw()
                    ?.request
                    ?.url
                    ?.toUrl()
                    .toString()
            }
        }

        postErrorEvent(
            errorEvent,
            throwable
        )
    }
}
