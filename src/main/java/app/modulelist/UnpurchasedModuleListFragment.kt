/*
 * Shows the modules of one course section that the user has not bought, and turns taps on them
 * into screen launches or purchase requests. Each resume asks UnpurchasedModuleListViewModel for
 * the list. The RequestResult it posts is routed to a loading, success or error state that swaps
 * which containers are visible. Taps come back through the view model's clickTag, and
 * onModuleClicked reads the module from its unpurchasedBundle. Purchase requests are not handled
 * here: they are raised as boolean LiveData flags on the activity-scoped ModuleListViewModel for
 * the host activity to act on.
 */
package app.modulelist

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.FileDownloadHelper
import app.common.ViewUtils
import app.course.UnpurchasedCourseAdapter
import modules.ModuleTypes
import retrofit2.HttpException as HttpErrorException
import app.ui.messages.MessageHelper
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.CourseModuleEvent
import com.dornerio.tbapp.analytics.analytics_events.FreeDemoViewEvent
import com.dornerio.tbapp.analytics.analytics_events.ModulePurchaseClickEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes
import com.dornerio.tbapp.android.dailyquiz.attempt.DailyQuizAttemptActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.LessonsExploreActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes.IxbeVexNotesActivity
import com.dornerio.tbapp.android.modulelist.ModuleListActivity
import com.dornerio.tbapp.android.modulelist.ModuleListViewModel
import com.dornerio.tbapp.android.ui.activities.cytaNo.CytaNoActivity
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity
import com.dornerio.tbapp.android.ui.activities.stateHandling.module.ModuleStateHandlingActivity
import com.dornerio.tbapp.android.ui.activities.testpromotion.TestPromotionActivity
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.course.Product
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoNewBundle
import com.dornerio.tbapp.models.course.demo.RegisterModuleBody
import com.dornerio.tbapp.models.moduleList.ModuleListBundle
import com.dornerio.tbapp.models.testpromotion.TestPromoStartParams
import com.dornerio.tbapp.models.unpurchasedModuleList.UnpurchasedCourseModuleListBundle
import com.dornerio.tbapp.models.viewType.ModuleListViewType
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.test.TestQuestionsActivity
import com.dornerio.tbapp.test.analysis2.TestAnalysis2Activity
import com.dornerio.tbapp.ui.R
import java.util.Date

/**
 * Course and section ids come from the ModuleListBundle argument, which getModuleListBundle reads
 * again on every call rather than caching it.
 */
class UnpurchasedModuleListFragment : BaseFragment(){

    /**
     * Read only by the fallback branch of getModuleListBundle, which puts it into the placeholder
     * bundle used when the fragment has no arguments.
     */
    private var product: Product? = null

    /**
     * These six lateinit fields are assigned only inside trackModuleAnalytics, just before they
     * are logged. Reading any of them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var target : String
    lateinit var targetID : String
    lateinit var targetGroup : String
    lateinit var targetGroupID : String
    lateinit var superGroup : String
    lateinit var superGroupID : String
    /**
     * Scoped to this fragment, so it survives configuration changes but is not shared with the
     * host.
     */
    private lateinit var viewModel: UnpurchasedModuleListViewModel
    /**
     * Scoped to the host activity; handlePurchase writes its flags so the activity can start
     * enrolment or payment.
     */
    private lateinit var moduleListViewModel: ModuleListViewModel

    private lateinit var adapter: UnpurchasedCourseAdapter

    companion object {
        /**
         * The key "moduleListBundle" must match the one getModuleListBundle reads, or the fragment
         * falls back to empty ids.
         */
        fun newInstance(moduleListBundle: ModuleListBundle): UnpurchasedModuleListFragment {
            val fragment = UnpurchasedModuleListFragment()
            val bundle = Bundle()
            bundle.putParcelable("moduleListBundle",moduleListBundle)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(com.dornerio.tbapp.R.layout.unpurchased_module_list_fragment,container,false)
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The base class gets the result after super, so permission outcomes are handled there
        // rather than in this fragment.
        handlePermissionResult(requestCode, grantResults)
    }

    override fun onResume() {
        // The list is fetched on every resume, so coming back from a purchase or module screen
        // reloads it. The call needs viewModel, which init sets earlier in onViewCreated.
        getModuleList()
        super.onResume()
    }

    private fun onLoadingResult() {
        showLoading()

    }

    private fun handleRequestResult(t: RequestResult<*>) {
        // The when is used as a statement, so any other RequestResult subtype is silently ignored.
        when (t) {
            is RequestResult.Loading -> onLoadingResult()
            is RequestResult.Success<*> -> handleSuccess(t)
            is RequestResult.Error<*> -> handleError(t)
        }
    }

    private fun handleError(e: RequestResult.Error<*>) {
        val throwable = e.error
        // Connectivity is checked when the error arrives, not derived from the throwable. Any
        // failure while offline shows the no-network state even if the server itself failed.
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            onServerError(throwable)
        } else {
            onNetworkError(throwable)
        }
    }

    private fun handleSuccess(response: RequestResult.Success<*>) {
        val data = response.data

        // An unchecked cast: a payload of any other type throws ClassCastException here instead of
        // reaching the error state.
        val moduleList = data as ModuleListViewType

        // The adapter is rebuilt on each success, so a refresh after resume replaces the old
        // adapter instead of diffing against it.
        initAdapter(moduleList.moduleList)
        initToolbar(moduleList.metaData)
        hideLoading()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        // Order matters: observers dereference the lateinit viewModel, so the view models must
        // exist before initViewModelObservers runs.
        initViewModels()
        initViewModelObservers()
        initRV()
        initNetworkContainer()
    }

    private fun initAdapter(list: Any) {
        // A new adapter is created and attached each time. The incoming list is cast to
        // ArrayList<Any>, so any other list implementation throws.
        adapter = UnpurchasedCourseAdapter(requireContext(), viewModel, false)
        view?.findViewById<RecyclerView>(R.id.module_list_rv)?.adapter = adapter
        adapter.submitList(list as ArrayList<Any>)
    }

    private fun initNetworkContainer() {
        // Both empty-state layouts include a view with the same retry id. Each is looked up inside
        // its own container so that both buttons get a listener.
        view?.findViewById<View>(R.id.empty_state_no_network_container)?.findViewById<TextView>(
                com.dornerio.tbapp.R.id.retry
        )?.setOnClickListener { retry() }
        view?.findViewById<View>(R.id.empty_state_error_container)?.findViewById<TextView>(
                com.dornerio.tbapp.R.id.retry
        )?.setOnClickListener { retry() }
    }

    private fun initRV() {
        view?.findViewById<RecyclerView>(R.id.module_list_rv)?.layoutManager =
                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
    }

    /**
     * The metadata name is used as the title. The subtitle and the section progress views are
     * hidden in this list.
     */
    private fun initToolbar(toolbarItem: ModuleListViewType.MetaData) {
        view?.findViewById<TextView>(R.id.toolbar_title_tv)?.text = toolbarItem.name
        val subtitle = toolbarItem.name
        view?.findViewById<TextView>(R.id.toolbar_sub_title)?.visibility = View.GONE
        view?.findViewById<LinearLayout?>(R.id.section_progress_container)?.visibility = View.GONE

        view?.findViewById<ImageView>(R.id.toolbar_navigation_iv)?.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // The name is passed to the host only when it is a ModuleListActivity; other hosts are
        // skipped without error.
        if (activity is ModuleListActivity) {
            (activity as ModuleListActivity).sectionName = toolbarItem.name
        }
    }

    private fun isSkillCourse() = getModuleListBundle().isSkillCourse

    /**
     * With arguments present, the !! throws if the parcel is missing. Without arguments, a
     * placeholder with empty strings and cost 0 is built, and handlePurchase treats cost 0 as a
     * free product.
     */
    private fun getModuleListBundle() = if (arguments != null) arguments?.getParcelable<ModuleListBundle>("moduleListBundle")!!
    else ModuleListBundle(
            "",
            "",
            "",
            isFreeDoubtModule = false,
            isSkillCourse = false,
            cost = 0,
            product = product
    )

    private fun initViewModelObservers() {

        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // rebind after the next onViewCreated. A null emission is dropped rather than treated as
        // an error.
        viewModel.getModuleList.observe(viewLifecycleOwner, Observer {
            if (it != null)
                handleRequestResult(it)
        })

        viewModel.clickTag.observe(viewLifecycleOwner, Observer {
            onModuleClicked(it)
        })

        // Fires for each module emitted here, not only demos; only demo modules add the
        // CourseModuleEvent before the purchase handling.
        viewModel.unpurchasedModulesLiveData.observe(viewLifecycleOwner, Observer {

            if (it!= null && it.isDemo){
                Analytics.logEvent(
                        CourseModuleEvent(
                                "Specific Course",
                                getModuleListBundle().productName,
                                "Demo Module Download Initiated"+it.moduleType,
                                it.moduleId,
                                it.moduleName
                        ),
                        context
                )
            }

            handlePurchase(it)
        })
    }

    private fun initViewModels() {
        // The factory receives resources, so the view model is built through it rather than the
        // default factory.
        val factory = ModuleListViewModelFactory2(resources)
        viewModel = ViewModelProviders.of(this, factory).get(UnpurchasedModuleListViewModel::class.java)
        moduleListViewModel = ViewModelProviders.of(requireActivity()).get(ModuleListViewModel::class.java)
    }


    /**
     * Builds a "Class.method():line" tag from the stack frame two levels up. The text before the
     * first dot of the class name is cut off, so "app.modulelist.Foo" becomes "modulelist.Foo".
     */
    private fun getFileLineNo(): String {
        val ste = Thread.currentThread().stackTrace
        val className = ste[2].className

        val classPos = className.indexOf(".")
        val fileName = className.substring(classPos + 1)
        val methodName = ste[2].methodName
        val lineNo = ste[2].lineNumber
        return "$fileName.$methodName():$lineNo"
    }

    /**
     * The loading_items view stays visible under the error container, while the progress bar and
     * list are hidden.
     */
    private fun onServerError(e: Throwable) {
        view?.findViewById<View>(R.id.empty_state_error_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(R.id.progress_bar_container)?.visibility = View.GONE
        view?.findViewById<View>(R.id.loading_items)?.visibility = View.VISIBLE
        ViewUtils.showEmptyState(view?.findViewById<View>(R.id.empty_state_error_container))
        // The toast text and the analytics errorMsg are both computed by
        // NetworkUtils.getErrorMessage from the same throwable.
        val messageToShow = NetworkUtils.getErrorMessage(requireContext(), e)
        Common.showToast(requireContext(), messageToShow)
        postServerError(e)
    }

    /**
     * Collects screen, message and the caller tag for the analytics error event; HTTP details are
     * added only for retrofit HttpExceptions.
     */
    private fun postServerError(e: Throwable) {
        val attributes = ErrorStateEventAttributes()
        attributes.screen = Analytics.getCurrentScreenName()
        attributes.errorMsg = NetworkUtils.getErrorMessage(context, e)
        attributes.fileLineNo = getFileLineNo()
        attributes.setConstantAttributes(requireContext())

        if (e is HttpErrorException) {
            // With no raw response the code is -1. In that case the api attribute becomes the
            // string "null", since toString is called on a null URL.
            val code = if (e.response()?.raw() != null) e.response()?.raw()!!.code else -1
            attributes.errorCode = code
            attributes.api = (e.response()?.raw()?.request?.url?.toUrl()).toString()
        }

        postErrorEvent(attributes, e)
    }

    /**
     * Unlike onServerError, this path only shows a fixed toast and posts no analytics event.
     */
    private fun onNetworkError(e: Throwable) {
        view?.findViewById<View>(R.id.empty_state_no_network_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<View>(R.id.progress_bar_container)?.visibility = View.GONE
        view?.findViewById<View>(R.id.loading_items)?.visibility = View.VISIBLE
        ViewUtils.showEmptyState(view?.findViewById<View>(R.id.empty_state_no_network_container))
        Common.showToast(requireContext(), getString(com.dornerio.tbapp.R.string.network_not_found))
    }

    private fun retry() {
        getModuleList()
    }

    private fun getModuleList() {
        val bundle = getModuleListBundle()
        viewModel.fetchUnpurchasedModuleList(bundle.courseId!!, bundle.sectionId!!)
    }

    /**
     * The mirror of showLoading: the list is shown and every progress and empty-state view is
     * hidden.
     */
    private fun hideLoading() {
        view?.findViewById<View>(R.id.progress_bar_container)?.visibility = View.GONE
        view?.findViewById<View>(R.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(R.id.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<View>(R.id.loading_items)?.visibility = View.GONE
        view?.findViewById<RecyclerView>(R.id.module_list_rv)?.visibility = View.VISIBLE
    }

    private fun showLoading() {
        view?.findViewById<View>(R.id.progress_bar_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(R.id.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<View>(R.id.loading_items)?.visibility = View.VISIBLE
        view?.findViewById<RecyclerView>(R.id.module_list_rv)?.visibility = View.GONE
    }

    /**
     * One list is reused for each quiz analysis tap; it is cleared first so the two languages are
     * not appended again.
     */
    private var languages = ArrayList<String>();

    private fun onModuleClicked(clickTag: Any?) {

        // The flag is written only while it is still false. Once a demo module sets it to true it
        // is never changed here, and non-demo taps just write false again.
        if (!MySharedPreferences.getHasViewedDemo()) {
            MySharedPreferences.setHasViewedDemo(viewModel.unpurchasedBundle.isDemo)
        }
        if (viewModel.unpurchasedBundle.isDemo) {
            trackModuleAnalytics()
        }

        // The "Video" default is used only to build the reminder registration body, not to route
        // the tap.
        val moduleType = viewModel.unpurchasedBundle.moduleType ?: "Video"
        // A reminder tap registers the module and stops here. The flag is reset so the next tap on
        // the same module opens it normally.
        if(viewModel.unpurchasedBundle.isSetReminderClicked){
            val body = buildRegisterModuleBody(viewModel.unpurchasedBundle, moduleType)
            viewModel.postRegisterModule(body)
            viewModel.unpurchasedBundle.isSetReminderClicked = false
            MessageHelper.showLongToast(requireContext(),getString(com.dornerio.tbapp.R.string.reminder_set))
            return
        }
        // clickTag is compared by equality with each ModuleTypes tag. A tag that matches no branch
        // does nothing after the demo bookkeeping above.
        when(clickTag){
            // The video, live class, recorded class and live video tags all open
            // CourseVideoActivity with the same arguments.
            ModuleTypes.videoTag() -> {
                CourseVideoActivity.startCourseVideo(
                        requireContext(),
                        viewModel.unpurchasedBundle.courseId!!,
                        viewModel.unpurchasedBundle.moduleId!!, false,null,null,null,null,null, isSkillCourse = isSkillCourse()
                )
            }
            ModuleTypes.liveClassTag() -> {
                CourseVideoActivity.startCourseVideo(
                        requireContext(),
                        viewModel.unpurchasedBundle.courseId!!,
                        viewModel.unpurchasedBundle.moduleId!!, false,null,null,null,null,null, isSkillCourse = isSkillCourse()
                )
            }
            ModuleTypes.recordedClassTag() -> {
                CourseVideoActivity.startCourseVideo(
                        requireContext(),
                        viewModel.unpurchasedBundle.courseId!!,
                        viewModel.unpurchasedBundle.moduleId!!, false,null,null,null,null,null, isSkillCourse = isSkillCourse()
                )
            }
            ModuleTypes.liveVideoTag() -> {
                CourseVideoActivity.startCourseVideo(
                        requireContext(),
                        viewModel.unpurchasedBundle.courseId!!,
                        viewModel.unpurchasedBundle.moduleId!!, false,null,null,null,null,null, isSkillCourse = isSkillCourse()
                )
            }
            ModuleTypes.notesTag() -> {
                IxbeVexNotesActivity.start(
                    requireContext(),
                    viewModel.unpurchasedBundle.moduleId!!,
                    viewModel.unpurchasedBundle.moduleName!!,
                    getModuleListBundle().productName,
                    true,
                    false,
                    null,"", viewModel.unpurchasedBundle.isDemo,
                    viewModel.unpurchasedBundle.courseId!!
                )
            }
            ModuleTypes.testAnalysisTag() -> {
                TestAnalysis2Activity.start(requireContext(), viewModel.unpurchasedBundle.moduleId!!)
            }
            // Launched through an explicit Intent with string extras; the context null check skips
            // the launch if the fragment is detached.
            ModuleTypes.testTag() -> {
                val intent = Intent(context, TestQuestionsActivity::class.java)
                intent.putExtra("test_id", viewModel.unpurchasedBundle.moduleId!!)
                intent.putExtra("test_activity_exam", viewModel.unpurchasedBundle.courseId!!)
                intent.putExtra("from", "Live Courses Notes")
                if(context != null){
                    context!!.startActivity(intent)
                }
            }
            ModuleTypes.testStateTag() -> {
                ModuleStateHandlingActivity.start(
                    requireContext(),
                    "Test",viewModel.unpurchasedBundle.moduleId!!,
                    viewModel.unpurchasedBundle.courseId!!,
                    null,null,null,null
                )

            }
            // The nested lets build params only when moduleId, courseId and moduleName are all
            // non-null; otherwise nothing is started. endTime is the moment of the tap.
            ModuleTypes.quizTag() ->{
                val params = viewModel.unpurchasedBundle.moduleId?.let {
                    viewModel.unpurchasedBundle.courseId?.let {
                        viewModel.unpurchasedBundle.moduleName?.let {
                            TestPromoStartParams(
                                testId = viewModel.unpurchasedBundle.moduleId!!,
                                flag = -1,
                                isFullAnalysis = true,
                                endTime = Date(),
                                type = "QUIZ",
                                courseId = viewModel.unpurchasedBundle.courseId!!,
                                testName = viewModel.unpurchasedBundle.moduleName!!
                            )
                        }
                    }
                }

                params?.let {
                    TestPromotionActivity.start(requireContext(), it)
                }
            }
            // The language list is fixed at two entries for each quiz analysis launch.
            ModuleTypes.quizAnalysisTag() -> {
                languages.clear()
                languages.add("English")
                languages.add("Hindi")

                DailyQuizAttemptActivity.start(context,languages, viewModel.unpurchasedBundle.courseId, viewModel.unpurchasedBundle.moduleId,"Quiz Analysis")
            }
            // Unlike the test-state branch, this one passes secondCourseId, and its !! throws if
            // that field is null.
            ModuleTypes.quizStateTag() -> {
                ModuleStateHandlingActivity.start(
                    requireContext(),
                    "Quiz",viewModel.unpurchasedBundle.moduleId!!,
                    viewModel.unpurchasedBundle.secondCourseId!!,
                    null,null,null,null
                )
            }

            // Takes the same path as the unpurchasedModulesLiveData observer, including the
            // ModulePurchaseClickEvent log.
            ModuleTypes.purchaseTag() -> {
                handlePurchase(viewModel.unpurchasedBundle)
            }
            // Both practice tags open the same screen through openCytaNo.
            ModuleTypes.practiceTag() -> {
                openCytaNo(viewModel.unpurchasedBundle)
            }
            ModuleTypes.practiceQuestionsTag() -> {
                openCytaNo(viewModel.unpurchasedBundle)
            }
            ModuleTypes.lessonsTag() -> {
                LessonsExploreActivity.startCourseLesson(
                        requireContext(),
                        viewModel.unpurchasedBundle.courseId,
                        viewModel.unpurchasedBundle.moduleId
                )
            }
        }
    }

    private fun trackModuleAnalytics() {
        val module = viewModel.unpurchasedBundle

        // When the screen name is exactly the placeholder template, the course name is put in. For
        // example, productName "X" gives "Specific Select Course - X" with flow "SelectCourse";
        // any other name keeps its value with "LearnCourse". The !! throws if productName is null
        // in that branch.
        var currentscreen = Analytics.getCurrentScreenName()
        val purchaseflow: String
        if (currentscreen == "Specific Select Course - {courseName}") {
            currentscreen = currentscreen.replace("{courseName}", getModuleListBundle().productName!!, false)
            purchaseflow = "SelectCourse"
        } else {
            purchaseflow = "LearnCourse"
        }

        // Each pair falls back to empty strings when the product or its list is null, so all six
        // lateinit fields are set before logging.
        if (getModuleListBundle().product?.targets != null) {
            target = getModuleListBundle().product!!.targetTitleString
            targetID = getModuleListBundle().product!!.targetIDString
        } else {
            target = ""
            targetID = ""
        }

        if (getModuleListBundle().product?.targetGroups != null) {
            targetGroup = getModuleListBundle().product!!.targetGroupTitleString
            targetGroupID = getModuleListBundle().product!!.targetGroupIDString
        } else {
            targetGroup = ""
            targetGroupID = ""
        }

        if (getModuleListBundle().product?.superGroups != null) {
            superGroup = getModuleListBundle().product!!.superGroupTitleString
            superGroupID = getModuleListBundle().product!!.superGroupIDString
        } else {
            superGroup = ""
            superGroupID = ""
        }

        // The bundle cost is passed for both price arguments of the event.
        Analytics.logEvent(
                FreeDemoViewEvent(
                        module.moduleName,
                        module.moduleId,
                        module.moduleType,
                        getModuleListBundle().productName,
                        getModuleListBundle().courseId,
                        purchaseflow,
                        currentscreen,
                        true,
                        getModuleListBundle().cost,
                        getModuleListBundle().cost,
                        "CourseCurriculum",
                        target,
                        targetID,
                        targetGroup,
                        targetGroupID,
                        superGroup,
                        superGroupID
                ),
                context
        )
    }

    /**
     * Cost is checked before purchaseType: a cost of 0 always starts free enrolment, whatever the
     * module's purchase mode. An unrecognised purchaseType only logs the click.
     */
    private fun handlePurchase(module: UnpurchasedCourseModuleListBundle) {
        Analytics.logEvent(ModulePurchaseClickEvent(getModuleListBundle(), module), context)

        val productType = getModuleListBundle().cost
        if (productType == 0) { // product is free
            // Setting value rather than posting means this must run on the main thread; the host
            // observes these flags to open the matching flow.
            moduleListViewModel.startFreeCourseEnrollment.value = true
        } else if (module.purchaseType == "purchase_mode_course_pass") { // purchase via course pass
            moduleListViewModel.showValneTroDialog.value = true
        } else if (module.purchaseType == "purchase_mode_individual") { // individual purchase
            moduleListViewModel.startPayment.value = true
        } else if (module.purchaseType == "purchase_mode_enroll") { // enrollment
            moduleListViewModel.enrollCourse.value = true
        }


    }

    /**
     * Public so that the permission handling can call it when storage access is refused.
     */
    fun downloadFileDenied() {
        FileDownloadHelper.showPermissionNotGrantedWarning(requireContext())
    }

    /**
     * Shown when the user has refused and chosen not to be asked again, so the request dialog
     * cannot appear.
     */
    fun downloadFileNeverAskAgain() {
        FileDownloadHelper.showDeniedForeverWarning(requireContext())
    }

    /**
     * Null ids become empty strings, so the reminder request is always sent even for incomplete
     * modules.
     */
    private fun buildRegisterModuleBody(module: UnpurchasedCourseModuleListBundle, moduleType: String) =
            RegisterModuleBody(
                    module.moduleId ?: "",
                    moduleType,
                    module.courseId ?: ""
            )

    private fun openCytaNo(module: UnpurchasedCourseModuleListBundle) {
        val courseId = module.courseId
        val moduleId = module.moduleId
        // The practice screen opens only when both ids are present; otherwise the tap is ignored
        // silently.
        if (courseId != null && moduleId != null) {
            val bundle = CytaNoNewBundle(
                courseId,
                moduleId,
                null,
                null,
                null
            )
            CytaNoActivity.start(requireContext(), bundle)
        }
    }

}
