/*
 * Shows one exam's info and updates screen in Compose: the target slug comes from the fragment
 * arguments, the activity-scoped ExamInfoViewModel loads the data as LiveData, and the composable
 * body draws a loading, error or content state from it. On success the title is stored in
 * examTitleState, the data is handed to the shared ExamInfoSharedViewModel, and a LazyColumn lists
 * an overview card, a notification PDF, latest updates and important links. Taps on these add
 * ExamChildPagesFragment on top through the parent fragment manager and send an analytics event
 * labelled with the current title. While targetSlug is null, nothing loads and no child page
 * opens.
 */
package com.dornerio.tbapp.exam_pages.fragments

import android.os.Bundle
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.viewModels
import app.exam.overview.ExamOverViewItemData as ExamOverviewItemData
import app.exam.overview.ExamOverviewSection
import app.exam.overview.ExamOverviewView
import app.exam.overview.SectionClickListener
import app.exam.overview.ChildPageCard
import app.exam.overview.ChildPageTitleRow
import app.exam.overview.ExamPdfCard
import app.exam.overview.SpacedDividerList
import composewidgets.BadgedLabel
import app.forms.TopBar
import app.theme.BaseComposeFragment
import app.viewmodel2.ViewModelFactory
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.ExamScreenEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.ExamScreenEventAttributes
import com.dornerio.tbapp.exam_pages.R
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.examPages.info.ExamUpdateAndInfoData
import com.dornerio.tbapp.models.examPages.info.Target
import com.dornerio.tbapp.models.examPages.info.TargetInfo
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.ExamInfoRepository
import exam.info.viewmodel.ExamInfoSharedViewModel
import exam.info.viewmodel.ExamInfoViewModel
import app.components.ErrorView
import composeerrors.PullRefreshContainer

class ExamInfoAndUpdatesFragment : BaseComposeFragment() {

    /**
     * Holds the title from the last successful load; the top bar and trackClick read it, so events
     * sent before a load carry an empty title.
     */
    var examTitleState: MutableState<String> = mutableStateOf("")
        private set
    /**
     * Points at the ExamOverviewView handed to ExamOverviewSection; renderInfoCard first fills it
     * with a placeholder view and later swaps in the view built by AndroidView.
     */
    private var infoViewState: MutableState<ExamOverviewView>? = null

    /**
     * Read from the arguments in initViews; null when the fragment was built without newInstance,
     * which makes loading and every child-page tap do nothing.
     */
    var targetSlug: String? = null
        private set
    /**
     * Scoped to the activity, so the result outlives this fragment's view and is the same instance
     * for any fragment of that activity asking this way; the factory builds it with a new
     * ExamInfoRepository.
     */
    val viewModel: ExamInfoViewModel by viewModels(
            ownerProducer = { requireActivity() },
            factoryProducer = { ViewModelFactory(ExamInfoViewModel::class) { ExamInfoViewModel(ExamInfoRepository()) } }
    )

    /**
     * Also activity-scoped, with the default factory; it receives the loaded data and supplies the
     * child page that openFirstChildPage opens.
     */
    val updatesViewModel: ExamInfoSharedViewModel by viewModels(
            ownerProducer = { requireActivity() }
    )

    /**
     * Called from the composable body on each composition and again from the retry action.
     */
    private fun loadTargetInfo() {
        targetSlug?.let {
            viewModel.getInfoAndUpdates(it)
        }
    }

    private fun retryClicked() {
        loadTargetInfo()
    }

    companion object {
        /**
         * Stores targetId under the slug key so initViews can read it back, including after the
         * fragment is recreated.
         */
        fun newInstance(targetId: String): ExamInfoAndUpdatesFragment {
            val bundle = Bundle().apply {
                putString(Companion.TARGET_SLUG, targetId)
            }
            val fragment = ExamInfoAndUpdatesFragment()
            fragment.arguments = bundle
            return fragment
        }

        private const val TARGET_SLUG = "target_slug"
    }

    override fun initViews() {
        targetSlug = arguments?.getString(TARGET_SLUG)
    }

    // Returns true when the overview card should not be shown.
    private fun checkMissingInfo(info: TargetInfo): Boolean {
        // filter returns a list whenever stages is non-null, even an empty one, so filteredStages
        // is null only when stages is null.
        val filteredStages = info.stages?.filter {
            it.dateToShow == null
        }

        if (info.lastDateToApply == null && info.registrationStart == null) {
            return true
        }
        // Reached only when at least one date is present; one date that DateUtils accepts is
        // enough to show the card.
        if (DateUtils.isValidDate(info.lastDateToApply) || DateUtils.isValidDate(info.registrationStart)) {
            return false
        }

        // Past this point neither date is valid, and any non-null stages list, whatever its
        // contents, hides the card.
        if (filteredStages != null) {
            return true
        }

        // Only a null stages list gets here, so vacancies or pay details decide. Example: a
        // lastDateToApply that DateUtils rejects, null stages, noOfVacancies 0, null salary and a
        // set qualification give false, so the card is shown.
        if (info.stages?.size == null) {
            if (info.noOfVacancies != null && info.noOfVacancies != 0) {
                return false
            }
            return (info.salary == null && info.qualification == null)
        }
        return false
    }

    @Composable
    private fun renderInfoCard(
            info: TargetInfo,
            target: Target,
            title: String,
            slug: String?
    ) {
        val context = LocalContext.current
        // The field is reassigned on every composition of this card, so it points at this
        // composition's remembered holder.
        infoViewState = remember { mutableStateOf(ExamOverviewView(context)) }
        // orEmpty passes an empty string when the target has no slug.
        ExamOverviewSection(infoViewState!!.value, slug.orEmpty(), title)
        Spacer(modifier = Modifier.heightIn(min = 14.dp))
        // The factory runs once per AndroidView, so the data and listener set inside keep the
        // values from the first composition even if info changes later.
        AndroidView(
                modifier = Modifier.wrapContentSize().padding(start = 16.dp, end = 16.dp),
                factory = { ctx ->
                    val view = ExamOverviewView(ctx)
                    view.data.value = ExamOverviewItemData(info, target)
                    view.setSectionClickListener(object : SectionClickListener {
                        override fun onSectionClick(slug: String?, section: String) {
                            // Here slug is the tapped section's, shadowing the parameter; a null
                            // or empty section slug does nothing.
                            if (slug?.isNotEmpty() == true) {
                                targetSlug?.let {
                                    openChildPage(it, slug, title)
                                    trackClick("Exam Overview", section)
                                }
                            }
                        }
                    })
                    view.post {
                        // Posting defers the swap to the view's message queue, after the factory
                        // has returned, so the section header then gets the view that holds the
                        // data.
                        infoViewState!!.value = view
                    }
                    view
                }
        )
    }

    @Composable
    private fun renderError(
            error: Throwable,
            scaffoldState: ScaffoldState
    ) {
        // NetworkUtils turns the throwable into display data using the composition's context;
        // ErrorView gets the retry label and the scaffold state.
        val errorData = NetworkUtils.getErrorData(LocalContext.current, error)
        ErrorView(errorData, "Retry", scaffoldState)
    }

    @Composable
    private fun renderContent(
            scaffoldState: ScaffoldState
    ) {
        val data = viewModel.infoUpdatesResult.observeAsState().value
        // Before the LiveData has a value it yields null, which falls to the empty else branch.
        when (data) {
            is RequestResult.Loading -> {
                SpacedDividerList()
            }
            is RequestResult.Success -> {
                (data.data as ExamUpdateAndInfoData).let { examData ->
                    val title = examData.target.properties.title
                    // These writes run on every recomposition of this branch, not once per load.
                    examTitleState.value = title
                    updatesViewModel.setExamUpdateAndInfo(examData)
                    // Opens the child page once per slug, and only when no child page is
                    // already on the back stack.
                    openFirstChildPage()
                    LazyColumn(contentPadding = PaddingValues(horizontal = 0.dp, vertical = 26.dp)) {
                        // checkMissingInfo returns true to hide the card, hence the negation.
                        if (!checkMissingInfo(examData.targetInfo)) {
                            item { renderInfoCard(examData.targetInfo, examData.target, title, examData.target.slug) }
                        }

                        val notificationPdf = examData.targetInfo.notificationPdf
                        if (notificationPdf != null) {
                            item {
                                Spacer(modifier = Modifier.fillMaxWidth().height(16.dp))
                                ExamPdfCard("Official Notification for $title has been released", title, notificationPdf) {
                                    trackClick(title, "Download Notification")
                                }
                            }
                        }

                        // A non-null but empty list still draws the header, with a badge count of
                        // 0 and an empty row.
                        examData.latestExamUpdates?.let {
                            item {
                                Spacer(modifier = Modifier.fillMaxWidth().height(48.dp))
                                BadgedLabel("Latest Exam Updates", it.size.toString(), Modifier.padding(start = 16.dp, end = 16.dp))
                                Spacer(modifier = Modifier.fillMaxWidth().height(12.dp))
                                LazyRow(modifier = Modifier
                                        .fillMaxWidth()
                                        .wrapContentHeight()
                                        .padding(start = 12.dp)) {
                                    // Each card opens the update using its url as the child slug
                                    // and reports the url as the click text.
                                    this.items(it.count()) { index ->
                                        val page = it[index]
                                        ChildPageCard(page) {
                                            targetSlug?.let { id ->
                                                openChildPage(id, page.url, title)
                                                trackClick("Latest Exam Updates", page.url)
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Unlike updates, links are skipped both when null and when empty.
                        examData.childPages?.let {
                            if (it.isNotEmpty()) {
                                item {
                                    Spacer(modifier = Modifier.fillMaxWidth().height(48.dp))
                                    Text(text = "Important Links", modifier = Modifier.padding(start = 16.dp, end = 16.dp))
                                }
                                // Links go straight into the column, one title row and divider
                                // each, rather than inside one item.
                                this.items(it.count()) { index ->
                                    ChildPageTitleRow(it[index], navigateToDescription = { page ->
                                        targetSlug?.let { id ->
                                            openChildPage(id, page.slug, title)
                                            trackClick("Important Links", page.slug)
                                        }
                                    })
                                    Divider(modifier = Modifier.padding(start = 16.dp, end = 16.dp), thickness = 0.5.dp)
                                }
                            }
                        }
                    }
                }
            }
            is RequestResult.Error -> {
                // The placeholder list stays under the error view; retry goes through the
                // pull-refresh container.
                SpacedDividerList()
                renderError(data.error, scaffoldState)
            }
            else -> {
            }
        }
    }

    @Composable
    fun openFirstChildPage() {
        val childPageData = updatesViewModel.childPage.observeAsState().value
        val currentSlug = targetSlug
        val childSlug = childPageData?.slug
        // Keyed on both slugs, so a recomposition with unchanged values does not launch again; the
        // tag looked up must match the one openChildPage uses.
        LaunchedEffect(currentSlug, childSlug) {
            if (currentSlug != null && childSlug != null &&
                    parentFragmentManager.findFragmentByTag("ExamChildPagesFragment") == null) {
                openChildPage(currentSlug, childSlug, examTitleState.value)
                trackClick("Important Links", childSlug)
            }
        }
    }

    fun openChildPage(targetId: String, childSlug: String, examTitle: String) {
        val fragment = ExamChildPagesFragment.newInstance(childSlug, targetId, examTitle)
        // add keeps this fragment underneath instead of replacing it, and the back-stack entry
        // lets Back remove only the child page.
        parentFragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment, "ExamChildPagesFragment").addToBackStack("ExamChildPagesFragment").commit()
    }

    fun trackClick(category: String, clickText: String) {
        // The screen name embeds the title at click time, so title X gives Specific Exam Screen ~
        // X; the activity is passed along with the event.
        Analytics.trackEvent(ExamScreenEvent(
                ExamScreenEventAttributes(
                        "Specific Exam Screen ~ ${examTitleState.value}",
                        clickText,
                        category,
                        "specific_exam_screen_explored"
                )), activity)
    }

    @Composable
    override fun renderContent() {
        // Runs on every composition of this body, so each recomposition calls getInfoAndUpdates
        // again.
        loadTargetInfo()
        val scaffoldState = rememberScaffoldState()
        // Title X shows as X Updates & Info, and before a load only the suffix with a leading
        // space; the nav icon finishes the whole activity.
        Scaffold(
                topBar = {
                    TopBar(title = "${examTitleState.value} Updates & Info",
                            navIconClick = { requireActivity().finish() })
                },
                scaffoldState = scaffoldState,
                snackbarHost = {
                    scaffoldState.snackbarHostState
                },
                content = {
                    Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.TopStart
                    ) {
                        // Calls the private overload that takes the scaffold state, not this
                        // override.
                        renderContent(scaffoldState)
                        // Placed after the content so it draws on top, at the bottom; its retry
                        // reloads the same slug.
                        PullRefreshContainer(scaffoldState.snackbarHostState, modifier = Modifier.align(Alignment.BottomCenter), retryClicked = { retryClicked() })
                    }
                }
        )
    }
}
