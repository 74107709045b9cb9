/*
 * Shows one course category as a vertical list, fed by a view model that publishes a content
 * result and separate lesson results. When the view is created, the fragment reads its arguments
 * and sets up the list, the observers and the retry buttons; each `onResume` then passes the
 * course id to the view model. Loading, success and error results switch which of the progress,
 * list, no-network and error containers is visible. On success a header item is placed before the
 * first lesson entry and the list goes to the adapter. While analytics is initialized, the
 * Intercom launcher is shown on start and resume and hidden on pause.
 */
package app.coursecategory

import adapters.MixedItemsAdapter
import adapters.SelectItemDecoration
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewUtils
import app.masterclass.SectionLabelName
import app.select.viewmodel.CourseCategoriesContentViewModel
import app.ui.messages.MessageHelper
import app.viewmodel2.ViewModelFactory
import toast.CustomToast as ReminderNotifier
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.AnalyticsInitializer
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.masterclass.ui.allSeries.AllMasterclassSeriesActivity
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.LessonsModel
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.repo.repositories.TbSelectRepo
import com.dornerio.tbapp.select.R
import com.dornerio.tbapp.base_question.R as BaseQuestionR
import com.dornerio.tbapp.resource_module.R as ResourceR
import com.dornerio.tbapp.ui.R as UiR
import scroll.EndlessScrollListener
import io.intercom.android.sdk.Intercom
import retrofit2.HttpException as HttpErrorException

class CourseCategoryFragment : BaseFragment() {
    /**
     * Read once when the fragment is constructed, so if analytics initializes later, this instance
     * still skips every Intercom call.
     */
    private val analyticsEnabled = AnalyticsInitializer.initialized
    private lateinit var adapter: MixedItemsAdapter
    /**
     * Tracks whether the current RecyclerView already has a `SelectItemDecoration`, so repeated
     * successful loads do not stack decorations; `initRV` resets it for each new view.
     */
    private var decorationAdded = false
    /**
     * Set from the `is_skill_course` argument (false when absent) and passed on to the header item
     * and the all-series screen.
     */
    var isSkillCourse = false

    /**
     * The view model is scoped to the fragment, so it outlives view recreation and the new view's
     * observers attach to the same LiveData.
     */
    private val viewModel by viewModels<CourseCategoriesContentViewModel> {
        ViewModelFactory(CourseCategoriesContentViewModel::class) {
            CourseCategoriesContentViewModel(
                TbSelectRepo(resources)
            )
        }
    }

    /**
     * Uses the view to set the title, so it must run after `onCreateView`; without arguments
     * nothing changes and `isSkillCourse` stays false.
     */
    private fun loadArguments() {
        arguments?.let {
            isSkillCourse = it.getBoolean("is_skill_course")

            viewModel.withDetails = isSkillCourse

            view?.findViewById<TextView>(UiR.id.title_tv)?.text = it.getString("course_title")
        }
    }

    private fun onNetworkRetryClick(view: View) {
        retry()
    }

    private fun onErrorRetryClick(view: View) {
        retry()
    }

    private fun onResultChanged(result: RequestResult<*>?) {
        result?.let {
            handleResult(it)
        }
    }

    private fun onLessonResultChanged(result: RequestResult<Lesson>) {
        handleLessonResult(result)
    }

    /**
     * A new header is built on every load; tapping its action opens the all-series screen.
     */
    private fun buildHeaderItem() = SectionLabelName(
        ResourceR.string.free_live,
        ResourceR.string.select_masterclass,
        ResourceR.string.view_all,
        isSkillCourse
    ) { openAllSeries(it) }

    private fun openAllSeries(view: View) {
        // `viewModel.query` holds whatever `onResume` last passed to `updateQuery`.
        AllMasterclassSeriesActivity.start(
            requireContext(),
            viewModel.query,
            isSkillCourse
        )
    }

    private fun setupBackButton() {
        view?.findViewById<ImageView>(UiR.id.back_arrow_iv)?.setOnClickListener {
            onBackClicked(
                it
            )
        }
    }

    private fun onBackClicked(view: View) {
        activity?.finish()
    }

    private fun handleResult(result: RequestResult<*>) {
        when (result) {
            is RequestResult.Loading -> showLoadingResult()
            is RequestResult.Success<*> -> handleSuccess(result)
            is RequestResult.Error<*> -> handleError(result)
        }
    }

    /**
     * Connectivity is checked when the error arrives, not when the request failed, so that check
     * alone picks the no-network or the server-error state.
     */
    private fun handleError(error: RequestResult.Error<*>) {
        val ex = error.error
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            onServerError(ex)
        } else {
            onNetworkError(ex)
        }
    }

    private fun showLoadingResult() {
        showLoading()
    }

    private fun handleSuccess(result: RequestResult.Success<*>) {
        // Expects the data to be non-null; it is cast to a mutable list in `initAdapter`.
        initAdapter(result.data!!)
        hideLoading()
        adapter.notifyDataSetChanged()
    }

    /**
     * Loading is ignored here; any result that is neither Loading nor Success shows a generic
     * server-error toast.
     */
    private fun handleLessonResult(result: RequestResult<Lesson>) {
        when (result) {
            is RequestResult.Loading -> {
            }
            is RequestResult.Success<Lesson> -> {
                val lesson = result.data
                adapter.forwardLesson(lesson)
                // The reminder toast appears only when `reminderFlag` is set, but the reminder
                // event is logged for every successful lesson.
                if (lesson.reminderFlag) {
                    ReminderNotifier().show(
                        requireContext(),
                        requireContext().getString(ResourceR.string.masterclass_join_toast_msg),
                        null
                    )
                }
                viewModel.logReminderEvent(requireContext(), lesson)
            }
            else -> {
                Toast.makeText(
                    requireContext(),
                    requireContext().getString(ResourceR.string.server_error),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun enableIntercom() {
        if (analyticsEnabled) {
            Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE)
            // Lifts the launcher by 100 from the bottom of the screen.
            Intercom.client().setBottomPadding(100)
            MySharedPreferences.setIntercomChatOpened(true)
        }
    }

    private fun getFileLineNo(): String {
        // Index 3 is the caller of this method (on Android 0 is VMStack, 1 getStackTrace, 2 this
        // method), so this
        // must be called directly from the method being reported. The text after the first dot is
        // kept, so "app.coursecategory.CourseCategoryFragment" called from line 280 gives
        // "coursecategory.CourseCategoryFragment.postServerError():280".
        val fullClassName = Thread.currentThread().stackTrace[3].className
        return (
            fullClassName.substring(fullClassName.indexOf(".") + 1) + "." +
                Thread.currentThread().stackTrace[3].methodName + "():" +
                Thread.currentThread().stackTrace[3].lineNumber
            )
    }

    /**
     * Shows only the list and hides the progress bar and both empty states; the `!!` requires the
     * view to still exist.
     */
    private fun hideLoading() {
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility =
            View.GONE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<RecyclerView>(R.id.course_categories_content_rv)!!.visibility =
            View.VISIBLE
    }

    /**
     * The order matters: arguments come first so `withDetails` and `isSkillCourse` are set before
     * anything uses them, and `initRV` creates the lateinit adapter before the observers can
     * deliver results to it.
     */
    private fun init() {
        loadArguments()
        initRV()
        initViewModelObservers()
        initNetworkContainer()
    }

    private fun initAdapter(result: Any) {
        // Unchecked cast; `insertHeader` modifies the same list in place before it is submitted.
        val listItems = insertHeader(result as MutableList<Any>)

        adapter.submitList(listItems)

        if (!decorationAdded) {
            view?.findViewById<RecyclerView>(R.id.course_categories_content_rv)!!
                .addItemDecoration(SelectItemDecoration(context = requireContext()))
            decorationAdded = true
        }
    }

    private fun initNetworkContainer() {
        // Both empty-state containers contain a view with the same retry id, so each lookup is
        // scoped to its own container.
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)
            ?.findViewById<TextView>(BaseQuestionR.id.retry)?.setOnClickListener {
                onNetworkRetryClick(it)
            }
        view?.findViewById<View>(UiR.id.empty_state_error_container)
            ?.findViewById<TextView>(BaseQuestionR.id.retry)?.setOnClickListener {
                onErrorRetryClick(it)
            }
    }

    private fun initRV() {
        val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        view?.findViewById<RecyclerView>(R.id.course_categories_content_rv)!!
            .layoutManager = linearLayoutManager
        view?.findViewById<RecyclerView>(R.id.course_categories_content_rv)!!.addOnScrollListener(
            object : EndlessScrollListener(linearLayoutManager) {
                override fun onScrolled(dx: Int, dy: Int, rv: RecyclerView) {
                }
            }
        )
        // A new view has a RecyclerView without decoration.
        decorationAdded = false
        // The adapter is created once per fragment instance and reused when the view is recreated;
        // it receives the activity's lifecycle, not the view's.
        if (!this::adapter.isInitialized) {
            adapter =
                MixedItemsAdapter(
                    requireContext(),
                    childFragmentManager,
                    activity?.lifecycle!!,
                    fromScreen = "Course Category",
                    viewModel
                )
        }
        view?.findViewById<RecyclerView>(R.id.course_categories_content_rv)!!.adapter =
            adapter
    }

    private fun initViewModelObservers() {
        // Observing with `viewLifecycleOwner` removes these observers when the view is destroyed,
        // so calling this again for a recreated view does not register them twice.
        viewModel.resultData.observe(viewLifecycleOwner) { it ->
            onResultChanged(it)
        }

        viewModel.lessonLiveData.observe(viewLifecycleOwner) { requestResult ->
            onLessonResultChanged(requestResult)
        }
    }

    /**
     * Shows only the no-network state, unlike `onServerError`; this path sends no analytics event.
     */
    private fun onNetworkError(ex: Throwable) {
        ex.printStackTrace()
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility =
            View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
        ViewUtils.animateIn(view?.findViewById(UiR.id.empty_state_no_network_container))
        MessageHelper.showError(requireContext(), getString(ResourceR.string.network_not_found))
    }

    /**
     * Shows the error state with the message from `NetworkUtils`, then reports the failure to
     * analytics.
     */
    private fun onServerError(ex: Throwable) {
        ex.printStackTrace()
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility =
            View.GONE
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
        ViewUtils.animateIn(view?.findViewById(UiR.id.empty_state_error_container))
        MessageHelper.showError(requireContext(), NetworkUtils.getErrorMessage(requireContext(), ex))
        postServerError(ex)
    }

    /**
     * Builds one error-state event from the current screen, the error message and the caller
     * location; the HTTP code and URL are added only for retrofit HTTP errors.
     */
    private fun postServerError(ex: Throwable) {
        val errorStateEventAttributes = ErrorStateEventAttributes()
        errorStateEventAttributes.screen = Analytics.getCurrentScreenName()
        errorStateEventAttributes.errorMsg = NetworkUtils.getErrorMessage(context, ex)
        // Called directly from this method so that stack index 3 in `getFileLineNo` is
        // `postServerError` itself.
        errorStateEventAttributes.fileLineNo = getFileLineNo()
        errorStateEventAttributes.setConstantAttributes(requireContext())
        if (ex is HttpErrorException) {
            // Falls back to -1 when the exception carries no raw response.
            errorStateEventAttributes.errorCode = ex.response()?.raw()?.code ?: -1
            // If no URL is available, the safe-call chain yields null and `toString()` turns it
            // into the text "null".
            errorStateEventAttributes.api =
                ex.response()?.raw()?.request?.url?.toUrl().toString()
        }
        postErrorEvent(errorStateEventAttributes, ex)
    }

    /**
     * Both retry buttons lead here.
     */
    private fun retry() {
        viewModel.reload()
    }

    private fun showLoading() {
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility =
            View.GONE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<RecyclerView>(R.id.course_categories_content_rv)!!.visibility =
            View.GONE
    }

    /**
     * Finds the first `LessonsModel.Data` entry. If a `SectionLabelName` sits just before it, that
     * label is replaced; otherwise a header is inserted in front of it. For example, [A, D1, D2]
     * becomes [A, H, D1, D2], and [L, D1] becomes [H, D1]. A list without Data entries is returned
     * unchanged.
     */
    private fun insertHeader(listItems: MutableList<Any>): MutableList<Any> {
        listItems.forEachIndexed { index, item ->
            if (item is LessonsModel.Data) {
                if (index > 0 && listItems[index - 1] is SectionLabelName) {
                    listItems[index - 1] = buildHeaderItem()
                    // Returning right after the change means only the first Data entry gets a
                    // header, and the list is not iterated again after being modified.
                    return listItems
                } else {
                    // When the first Data entry is at index 0, the header goes to the front of the
                    // list.
                    listItems.add(index, buildHeaderItem())
                    return listItems
                }
            }
        }
        return listItems
    }

    private fun disableIntercom() {
        if (analyticsEnabled) {
            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE)
            MySharedPreferences.setIntercomChatOpened(false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On request code 110 with `RESULT_OK`, the old list is cleared and the content is
        // reloaded.
        if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
            if (this::adapter.isInitialized) {
                adapter.submitList(null)
            }
            viewModel.reload()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.tb_select_course_catogory_details_fragment, container, false)
    }

    override fun onPause() {
        super.onPause()
        disableIntercom()
    }

    override fun onResume() {
        super.onResume()
        enableIntercom()

        // Runs on every resume; the id is null if the bundle lacks `course_id`.
        viewModel.updateQuery(arguments?.getString("course_id"))
    }

    override fun onStart() {
        super.onStart()
        // Also called from `onResume`, so the launcher is set visible twice on a normal start.
        enableIntercom()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        setupBackButton()
    }

    companion object Factory {
        /**
         * The bundle is expected to carry `is_skill_course`, `course_title` and `course_id`.
         */
        fun newInstance(bundle: Bundle) = CourseCategoryFragment().apply {
            this.arguments = bundle
        }
    }
}
