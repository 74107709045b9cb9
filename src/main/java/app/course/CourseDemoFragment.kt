/*
 * Shows the free demo modules of one course in a list and opens the matching screen when one is
 * tapped. The flow starts in onViewCreated: init reads the arguments, sets up the action bar, view
 * models, observers, list and retry buttons, and then getModuleList asks the activity-scoped
 * CourseViewModel for modules. Its getModuleList LiveData emits RequestResult values, which
 * dispatchResult turns into a loading, list or error state. Taps arrive as tags from
 * courseDemoViewModel.clickTag, and the tapped module's data is read from
 * courseDemoViewModel.bundle. Course data comes from the CourseDemoBundle in the fragment
 * arguments, which getCourseDemoBundle looks up again on each call.
 */
package app.course

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.FileDownloadHelper
import app.common.ViewUtils
import app.download.ActivityNavigator
import app.navigation.ActivityIntent
import app.payment.AnalyticsEvent
import app.payment.AnalyticsEventBuilder3
import app.payment.CourseDetailsAttributes
import app.ui.messages.MessageHelper
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.CourseEnrollEvent
import com.dornerio.tbapp.analytics.analytics_events.CourseModuleEvent
import com.dornerio.tbapp.analytics.analytics_events.FreeDemoViewEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenClickEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenVisitEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.models.CourseDemoBundle
import com.dornerio.tbapp.models.course.Product
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoAttemptedParams
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoNewBundle
import com.dornerio.tbapp.models.course.demo.RegisterModuleBody
import com.dornerio.tbapp.models.params.DailyQuizAnalysisActivityParams
import com.dornerio.tbapp.models.params.DailyQuizAttemptActivityParams
import com.dornerio.tbapp.models.params.LessonExploreActivityParams
import com.dornerio.tbapp.models.params.IxbeVexNotesActivityParams
import com.dornerio.tbapp.models.params.IxbeVexVideosActivityParams
import com.dornerio.tbapp.models.params.TestAnalysisActivityParams
import com.dornerio.tbapp.models.params.TestQuestionsActivityParams
import com.dornerio.tbapp.models.unpurchasedModuleList.UnpurchasedCourseModuleListBundle
import com.dornerio.tbapp.models.viewType.ModuleListViewType
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.resource_module.R
import com.dornerio.tbapp.base_course.R as BaseCourseR
import com.dornerio.tbapp.ui.R.id as ViewIds
import livedata.ClickTagObservables
import helpers.DialogHelper
import retrofit2.HttpException
import modules.ModuleTypes

/**
 * This fragment is used for displaying the free demo modules available for a course.
 */
class CourseDemoFragment : BaseFragment() {

    /**
     * Activity-scoped, so other fragments of the same activity share it; it loads the module list
     * and posts reminder registrations.
     */
    private lateinit var courseViewModel: CourseViewModel
    /**
     * Fragment-scoped; it supplies the click tags and the bundle describing the tapped module, and
     * the adapter receives it so it can feed them.
     */
    private lateinit var courseDemoViewModel: CourseDemoViewModel
    /**
     * Replaced with a new instance on every successful load, so it is only assigned after the
     * first Success result.
     */
    private lateinit var adapter: UnpurchasedCourseAdapter
    /**
     * True only when newInstance was given true; it controls the action bar setup and whether the
     * loading state is shown.
     */
    private var isSeparateFragment = false
    /**
     * Copied from the CourseDemoBundle in loadArguments and passed to the video and lesson
     * screens.
     */
    private var isSkillCourse = false
    /**
     * Set by each onModuleClicked branch and later read by buildSelectCourseEvent for the event
     * label; it keeps its last value, starting as "", when a tap takes the reminder path.
     */
    private var screenTag = ""

    //analytics related variables
    lateinit var product: Product
    /**
     * Used only as the fallback source in getCourseDemoBundle when the fragment has no arguments;
     * reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var productCategory: String
    /**
     * Set to "SelectCourse" or "LearnCourse" by sendDemoAnalytics, depending on the current
     * analytics screen name.
     */
    lateinit var target: String
    /**
     * These target and group fields are filled by sendDemoAnalytics, which sets each one either
     * from the product or to "". sendSelectCourseEvent later reads target, which works because
     * onModuleClicked calls sendDemoAnalytics first.
     */
    lateinit var targetID: String
    lateinit var targetGroup: String
    lateinit var targetGroupID: String
    lateinit var superGroup: String
    lateinit var superGroupID: String

    /**
     * Both factories store the bundle under "courseDemoModule", which getCourseDemoBundle requires
     * whenever arguments are present.
     */
    companion object {
        /**
         * Leaves "seperateFragment" unset, so loadArguments keeps isSeparateFragment false and the
         * fragment shows its own loading state.
         */
        fun newInstance(courseDemoBundle: CourseDemoBundle): CourseDemoFragment {
            val fragment = CourseDemoFragment()
            val args = Bundle()
            args.putParcelable("courseDemoModule", courseDemoBundle)
            fragment.arguments = args
            return fragment
        }

        /**
         * Also stores the separate-fragment flag under the key spelled "seperateFragment", which
         * is the spelling loadArguments reads.
         */
        fun newInstance(courseDemoBundle: CourseDemoBundle, seperateFragment: Boolean): CourseDemoFragment {
            val fragment = CourseDemoFragment()
            val args = Bundle()
            args.putParcelable("courseDemoModule", courseDemoBundle)
            args.putBoolean("seperateFragment", seperateFragment)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Must run before setupActionBar and showLoadingState, since both read isSeparateFragment.
     */
    private fun loadArguments() {
        if (arguments != null) {
            // The flag is only overwritten when the key exists, so the first factory's fragments
            // keep the default false.
            if (arguments?.containsKey("seperateFragment") == true) {
                isSeparateFragment = arguments?.getBoolean("seperateFragment", false) == true
            }

            // Requires the "courseDemoModule" parcelable; getCourseDemoBundle throws if the
            // arguments lack it.
            isSkillCourse = getCourseDemoBundle().isSkillCourse
        }
    }

    /**
     * The two retry handlers are wired to separate containers in initNetworkContainer, but both
     * simply reload the module list.
     */
    private fun onNoNetworkRetry(view: View?) {
        retry()
    }

    private fun onErrorRetry(view: View?) {
        retry()
    }

    /**
     * Adds a titled action bar with a back action only when the fragment is shown on its own; when
     * it is embedded, the host's bar is left untouched.
     */
    private fun setupActionBar() {
        if (isSeparateFragment) {
            val actionBarTitle = getString(R.string.demo)
            DialogHelper.setupActionBar(activity as AppCompatActivity, actionBarTitle, "") { activity?.onBackPressed() }
        }
    }

    /**
     * A null emission is ignored, so the current view state stays as it is.
     */
    private fun observeModuleResult(result: RequestResult<*>?) {
        result?.let {
            dispatchResult(it)
        }
    }

    private fun onClickTagObserved(tag: String) {
        onModuleClicked(tag)
    }

    /**
     * Reports only demo bundles; the module type is appended with no separator, so "Video" gives
     * "Demo Module Download InitiatedVideo".
     */
    private fun observeDemoDownload(bundle: UnpurchasedCourseModuleListBundle?) {
        if (bundle?.isDemo == true) {
            Analytics.sendEvent(CourseModuleEvent("Specific Course", getCourseDemoBundle().product.titles, "Demo Module Download Initiated" + bundle.moduleType, bundle.moduleId, bundle.moduleName), context)
        }
    }

    /**
     * Opens the practice screen for a demo module and, for premium courses, records a visit event.
     */
    private fun launchPracticeDemo(unpurchasedCourseModuleListBundle: UnpurchasedCourseModuleListBundle) {
        val courseId = unpurchasedCourseModuleListBundle.courseId
        val moduleId = unpurchasedCourseModuleListBundle.moduleId

        // Navigation happens only when both ids are present; otherwise the tap opens nothing,
        // though the premium event below can still be sent.
        if (courseId != null && moduleId != null) {
            val screenName = getCourseDemoBundle().product.titles
            val isPremium = coursePremiumInfo

            val paramsBundle = CytaNoNewBundle(courseId, moduleId, "section_id", "Free Demo", screenName, isPremium)
            paramsBundle.isModuleAvailable = unpurchasedCourseModuleListBundle.isModuleAvailable
            // Assigned again from the bundle even though the constructor already received
            // courseId; this throws if courseId is null, which the check above rules out.
            paramsBundle.courseId = unpurchasedCourseModuleListBundle.courseId!!
            paramsBundle.isFromPremiumCourse = this.coursePremiumInfo
            val activityIntent = ActivityIntent(requireContext(), paramsBundle)
            ActivityNavigator.navigate(activityIntent)
        }

        // This runs whether or not navigation happened. The event name needs courseId to be
        // non-null and embeds moduleId as is, for example
        // "SelectCourseEntity~c1~practice~demo~m7".
        if (this.coursePremiumInfo) {
            //send analytics event
            val analyticsParams = AnalyticsEventBuilder3()
            analyticsParams.setCategory("SelectCourseEntity")
            analyticsParams.setEventName("SelectCourseEntity~" + courseDemoViewModel.bundle.courseId!! + "~practice~demo~" + moduleId)
            Analytics.sendEvent(SelectScreenVisitEvent(analyticsParams), context)
        }
    }

    /**
     * Picks the error view from the connection state at the moment of failure rather than from the
     * throwable's type.
     */
    private fun handleRequestError(result: RequestResult.Error<*>) {
        val throwable = result.throwable
        // Connected means the request reached or should have reached the server, so the failure is
        // shown as a server error with its message and analytics; otherwise the no-network view is
        // shown.
        when (NetworkUtils.isConnected(requireContext())) {
            true -> onServerError(throwable)
            false -> onNetworkError(throwable)
        }
    }

    /**
     * An embedded fragment skips the loading view, so the list stays visible during a reload,
     * while a separate fragment shows the progress state.
     */
    private fun showLoadingState() {
        if (!isSeparateFragment) {
            showLoading()
        }
    }

    /**
     * Routes each RequestResult state to its UI handler; the when matches only these three
     * subtypes, and any other subtype is ignored.
     */
    private fun dispatchResult(requestResult: RequestResult<*>) {
        when (requestResult) {
            is RequestResult.Loading<*> -> showLoadingState()
            is RequestResult.Success<*> -> handleSuccess(requestResult)
            is RequestResult.Error<*> -> handleRequestError(requestResult)
        }
    }

    /**
     * Expects the Success data to be a ModuleListViewType; any other type throws
     * ClassCastException at the cast.
     */
    private fun handleSuccess(success: RequestResult.Success<*>) {
        val data = success.data as ModuleListViewType
        initAdapter(data.moduleList)
        hideLoading()
    }

    /**
     * Sends the free demo view event for the module in courseDemoViewModel.bundle, and fills
     * productCategory and the target fields as a side effect.
     */
    private fun sendDemoAnalytics() {
        val unpurchasedCourseModuleListBundle = courseDemoViewModel.bundle
        val courseTitle = getCourseDemoBundle().product.titles ?: ""

        val screenName: String

        // Compares against the literal template text, so only a screen name stored unfilled
        // matches. For a title of "Maths" this branch produces "Specific Select Course - Maths"
        // with category SelectCourse.
        if (Analytics.getCurrentScreenName() == "Specific Select Course - {courseName}") {
            productCategory = "SelectCourse"
            screenName = "Specific Select Course - {courseName}".replace("{courseName}", courseTitle, false)
        } else {
            productCategory = "LearnCourse"
            screenName = "Specific Course - {courseName}".replace("{courseName}", courseTitle, false)
        }

        // Each of the three product lists is checked for null separately, so a missing list gives
        // "" for both its title and id while the others keep their values.
        if (getCourseDemoBundle().product.targets != null) {
            target = getCourseDemoBundle().product.targetTitleString
            targetID = getCourseDemoBundle().product.targetIDString
        } else {
            target = ""
            targetID = ""
        }

        if (getCourseDemoBundle().product.targetGroups != null) {
            targetGroup = getCourseDemoBundle().product.targetGroupTitleString
            targetGroupID = getCourseDemoBundle().product.targetGroupIDString
        } else {
            targetGroup = ""
            targetGroupID = ""
        }

        if (getCourseDemoBundle().product.superGroups != null) {
            superGroup = getCourseDemoBundle().product.superGroupTitleString
            superGroupID = getCourseDemoBundle().product.superGroupIDString
        } else {
            superGroup = ""
            superGroupID = ""
        }

        // Cost and old cost go through toInt, which truncates any fractional part, for example
        // 499.9 becomes 499.
        Analytics.sendEvent(
            FreeDemoViewEvent(unpurchasedCourseModuleListBundle.moduleName,
                unpurchasedCourseModuleListBundle.moduleId,
                unpurchasedCourseModuleListBundle.moduleType,
                getCourseDemoBundle().product.titles,
                getCourseDemoBundle().product.id,
                productCategory,
                screenName,
                true,
                getCourseDemoBundle().product.cost.toInt(),
                getCourseDemoBundle().product.oldCost.toInt(),
                "FreeDemo",
                target,
                targetID,
                targetGroup,
                targetGroupID,
                superGroup,
                superGroupID),
            context)
    }

    /**
     * Sends a CourseEnrollEvent by packing the course and module values into
     * CourseDetailsAttributes fields; this only happens for non-premium courses, from
     * onModuleClicked.
     */
    private fun sendSelectCourseEvent() {
        //sending analytics event
        val attributes = CourseDetailsAttributes()

        val course = getCourseDemoBundle().product
        val bundle = courseDemoViewModel.bundle
        var moduleName = getCourseDemoBundle().product.titles
        // A null title becomes "", which gives "Specific Course - ".
        moduleName = "Specific Course - {courseName}".replace("{courseName}", moduleName
            ?: "", false)

        val courseId = course.id
        // The course id, title, screen name, target, module id and module name are stored in the
        // city, phone, email, address, name and pincode slots of the attributes object, in that
        // order.
        attributes.city = courseId
        val courseName = course.titles
        attributes.phone = courseName
        attributes.email = moduleName
        attributes.address = target
        attributes.name = bundle.moduleId.toString()
        attributes.pincode = bundle.moduleName.toString()
        Analytics.sendEvent(CourseEnrollEvent(attributes), context)
    }

    /**
     * Can be null; initViewModels then passes no factory to the provider.
     */
    private val courseId: String?
        get() = getCourseDemoBundle().product.id

    /**
     * A null premium flag counts as false, so such courses take the non-premium analytics path.
     */
    private val coursePremiumInfo: Boolean
        get() {
            return getCourseDemoBundle().product?.premium?.let { it } ?: false
        }

    /**
     * Builds a "Class.method():line" string from the current thread's stack trace, for the error
     * analytics event.
     */
    private val fileLineNo: String
        private get() {
            // Reads element 3 of the stack trace, so the frame it reports depends on how many
            // calls lie between the caller and this getter.
            val fullClassName = Thread.currentThread().stackTrace[3].className
            val className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1)
            val methodName = Thread.currentThread().stackTrace[3].methodName
            val lineNum = Thread.currentThread().stackTrace[3].lineNumber
            return "$className.$methodName():$lineNum"
        }

    /**
     * Starts or restarts the module load; the result comes back asynchronously through the
     * getModuleList observer, not as a return value.
     */
    private fun getModuleList() {
        val courseDemoBundle = getCourseDemoBundle()
        // The false argument is passed as is to onCourseLoaded.
        courseViewModel.onCourseLoaded(courseDemoBundle.product.id, false)
    }

    /**
     * Called after a successful load; it hides every overlay and shows the list.
     */
    private fun hideLoading() {
        view?.findViewById<View>(ViewIds.progress_bar_container)?.visibility = View.GONE
        view?.findViewById<View>(ViewIds.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(ViewIds.empty_state_error_container)?.visibility = View.GONE
        // Non-null assertion: calling this after the view is destroyed throws, unlike the safe
        // calls above.
        view!!.findViewById<RecyclerView>(BaseCourseR.id.module_list_rv).visibility = View.VISIBLE
    }

    /**
     * Public entry points for the permission flow; both delegate to FileDownloadHelper with the
     * fragment's context.
     */
    fun downloadFileDenied() {
        FileDownloadHelper.onPermissionDenied(requireContext())
    }

    fun downloadFileNeverAskAgain() {
        FileDownloadHelper.onPermissionNeverAskAgain(requireContext())
    }

    /**
     * Order matters: arguments come before the action bar, view models come before the observers
     * that use them, and all of this runs from onViewCreated so the view lookups succeed.
     */
    private fun init() {
        loadArguments()
        setupActionBar()
        initViewModels()
        initViewModelObservers()
        initRV()
        initNetworkContainer()
    }

    /**
     * Builds a fresh adapter on each load, so a retry replaces the old list instead of merging
     * with it.
     */
    private fun initAdapter(moduleList: Any?) {
        adapter = UnpurchasedCourseAdapter(requireContext(), courseDemoViewModel, true)
        view!!.findViewById<RecyclerView>(BaseCourseR.id.module_list_rv).adapter = adapter
        // The list must be an ArrayList; a null or other type throws at the cast.
        adapter.submitList(moduleList as ArrayList<*>)
    }

    /**
     * Both containers contain a view with the same retry id, so each lookup is scoped to its own
     * container to attach the right handler.
     */
    private fun initNetworkContainer() {
        view?.findViewById<View>(ViewIds.empty_state_no_network_container)?.apply {
            findViewById<TextView>(ViewIds.retry)?.setOnClickListener(::onNoNetworkRetry)
        }

        view?.findViewById<View>(ViewIds.empty_state_error_container)?.apply {
            findViewById<TextView>(ViewIds.retry)?.setOnClickListener(::onErrorRetry)
        }
    }

    /**
     * Needs the inflated view; the list is made visible here and hidden later by showLoading when
     * a load is in progress.
     */
    private fun initRV() {
        view!!.findViewById<RecyclerView>(BaseCourseR.id.module_list_rv).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        view!!.findViewById<RecyclerView>(BaseCourseR.id.module_list_rv).visibility = View.VISIBLE
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and are
     * added again if the view is recreated.
     */
    private fun initViewModelObservers() {
        courseViewModel.getModuleList.observe(viewLifecycleOwner) { result ->
            run {
                observeModuleResult(result)
            }
        }

        // Each click tag emitted by the fragment's view model becomes a module click.
        ClickTagObservables.toLiveData(courseDemoViewModel.clickTag).observe(viewLifecycleOwner) { onClickTagObserved(it) }

        // Bundle changes are treated as download notifications and only reported to analytics.
        courseDemoViewModel.bundleLiveData.observe(viewLifecycleOwner, Observer(::observeDemoDownload))
    }

    /**
     * Must run before initViewModelObservers and getModuleList, which both dereference these
     * lateinit fields.
     */
    private fun initViewModels() {
        courseDemoViewModel = ViewModelProviders.of(this).get(CourseDemoViewModel::class.java)

        // Reads the product id from the arguments, so loadArguments' preconditions apply here too.
        val factory = courseId?.let { CourseViewModelFactory(resources, it) }
        // Scoped to the activity, so an existing CourseViewModel is reused and the factory only
        // matters when it is first created.
        courseViewModel = ViewModelProviders.of(requireActivity(), factory).get(CourseViewModel::class.java)
    }

    /**
     * Handles a tapped module: it first sends view analytics and marks the demo as viewed, then
     * either registers a reminder or opens the screen for the tag, and finally sends a selection
     * event.
     */
    private fun onModuleClicked(tag: Any) {
        sendDemoAnalytics()

        // Stored before the tag is checked, so even unknown tags count as a viewed demo.
        MySharedPreferences.setHasViewedDemo(true)

        val moduleType = courseDemoViewModel.bundle.moduleType

        // The reminder path takes priority over navigation: when the flag is set, the tap
        // registers the module and opens no screen.
        if (courseDemoViewModel.bundle.isSetReminderClicked) {
            // A null module type defaults to "Video" in the request body.
            val registerBody: RegisterModuleBody = buildRegisterModuleBody(courseDemoViewModel.bundle, moduleType
                ?: "Video")
            courseViewModel.postRegisterModule(registerBody)
            // The flag is cleared so the next tap on the module navigates instead of registering
            // again.
            courseDemoViewModel.bundle.isSetReminderClicked = false
            MessageHelper.showLongToast(requireContext(), getString(R.string.reminder_set))
        } else when (tag) {
            // The live, doubt and video branches build the same video params and differ only in
            // class type, module type and screenTag; each needs a non-null module name, module id
            // and course id.
            ModuleTypes.liveClassKey -> {
                screenTag = "liveClass"
                val activityParams = IxbeVexVideosActivityParams().apply {
                    moduleName = courseDemoViewModel.bundle.moduleName!!
                    moduleId = courseDemoViewModel.bundle.moduleId!!
                    courseId = courseDemoViewModel.bundle.courseId!!
                    isDemo = courseDemoViewModel.bundle.isDemo
                    isPaidCourse = true
                    isEnrolledCourse = false
                    sectionId = "section_id"
                    classProgress = null
                    classType = "Live Class"
                    courseName = getCourseDemoBundle().product.titles
                    isDeepLink = false
                    isModuleAvailable = courseDemoViewModel.bundle.isModuleAvailable
                    this.moduleType = "Live Class"
                    sectionName = "Free Demo"
                    isSkillCourse = this@CourseDemoFragment.isSkillCourse
                }
                val activityIntent = ActivityIntent(requireContext(), activityParams)
                ActivityNavigator.navigate(activityIntent)
            }

            ModuleTypes.doubtKey -> {
                screenTag = "doubtClass"
                val activityParams = IxbeVexVideosActivityParams().apply {
                    moduleName = courseDemoViewModel.bundle.moduleName!!
                    moduleId = courseDemoViewModel.bundle.moduleId!!
                    courseId = courseDemoViewModel.bundle.courseId!!
                    isDemo = courseDemoViewModel.bundle.isDemo
                    isPaidCourse = true
                    isEnrolledCourse = false
                    sectionId = "section_id"
                    classProgress = null
                    classType = "Doubt Class"
                    courseName = getCourseDemoBundle().product.titles
                    isDeepLink = false
                    isModuleAvailable = courseDemoViewModel.bundle.isModuleAvailable
                    this.moduleType = "Doubt Class"
                    sectionName = "Free Demo"
                    isSkillCourse = this@CourseDemoFragment.isSkillCourse
                }
                val activityIntent = ActivityIntent(requireContext(), activityParams)
                ActivityNavigator.navigate(activityIntent)
            }

            ModuleTypes.videoClassKey -> {
                screenTag = "videoClass"
                val activityParams = IxbeVexVideosActivityParams().apply {
                    moduleName = courseDemoViewModel.bundle.moduleName!!
                    moduleId = courseDemoViewModel.bundle.moduleId!!
                    courseId = courseDemoViewModel.bundle.courseId!!
                    isDemo = courseDemoViewModel.bundle.isDemo
                    isPaidCourse = true
                    isEnrolledCourse = false
                    sectionId = "section_id"
                    classProgress = null
                    classType = "Video"
                    courseName = getCourseDemoBundle().product.titles
                    isDeepLink = false
                    isModuleAvailable = courseDemoViewModel.bundle.isModuleAvailable
                    this.moduleType = "Video"
                    sectionName = "Free Demo"
                    isSkillCourse = this@CourseDemoFragment.isSkillCourse
                }
                val activityIntent = ActivityIntent(requireContext(), activityParams)
                ActivityNavigator.navigate(activityIntent)
            }

            // Notes use their own params type with paidCourse and enrolledCourse in place of the
            // video flags.
            ModuleTypes.notesKey -> {
                screenTag = "notes"
                val activityParams = IxbeVexNotesActivityParams().apply {
                    moduleId = courseDemoViewModel.bundle.moduleId!!
                    moduleName = courseDemoViewModel.bundle.moduleName!!
                    courseName = getCourseDemoBundle().product.titles
                    paidCourse = true
                    enrolledCourse = false
                    classProgress = null
                    sectionId = "section_id"
                    isDemo = courseDemoViewModel.bundle.isDemo
                    isModuleAvailable = courseDemoViewModel.bundle.isModuleAvailable
                    courseId = courseDemoViewModel.bundle.courseId!!
                    sectionName = "Free Demo"
                }
                val activityIntent = ActivityIntent(requireContext(), activityParams)
                ActivityNavigator.navigate(activityIntent)
            }

            ModuleTypes.testAnalysisKey -> {
                screenTag = "test"
                val activityParams = TestAnalysisActivityParams().apply {
                    moduleId = courseDemoViewModel.bundle.moduleId!!
                    courseId = courseDemoViewModel.bundle.courseId!!
                    isModuleAvailable = courseDemoViewModel.bundle.isModuleAvailable
                    sectionName = "Free Demo"
                    sectionId = "section_id"
                    courseName = getCourseDemoBundle().product.titles
                }
                val activityIntent = ActivityIntent(requireContext(), activityParams)
                ActivityNavigator.navigate(activityIntent)
            }

            // Carries the premium flag and forces isDemo to true, whatever the bundle says.
            ModuleTypes.testQuestionsKey -> {
                screenTag = "test"
                val activityParams = TestQuestionsActivityParams().apply {
                    moduleId = courseDemoViewModel.bundle.moduleId!!
                    courseId = courseDemoViewModel.bundle.courseId!!
                    screenName = "Live Courses Notes"
                    isModuleAvailable = courseDemoViewModel.bundle.isModuleAvailable
                    sectionName = "Free Demo"
                    sectionId = "section_id"
                    courseName = getCourseDemoBundle().product.titles
                    isFromPremiumCourse = coursePremiumInfo
                    isDemo = true
                }
                val activityIntent = ActivityIntent(requireContext(), activityParams)
                ActivityNavigator.navigate(activityIntent)
            }

            // Same as the previous branch, except that it always sends isModuleAvailable false and
            // sends no premium flag.
            ModuleTypes.testQuestionsAltKey -> {
                screenTag = "test"
                val activityParams = TestQuestionsActivityParams().apply {
                    moduleId = courseDemoViewModel.bundle.moduleId!!
                    courseId = courseDemoViewModel.bundle.courseId!!
                    screenName = "Live Courses Notes"
                    isModuleAvailable = false
                    sectionName = "Free Demo"
                    sectionId = "section_id"
                    courseName = getCourseDemoBundle().product.titles
                    isDemo = true
                }
                val activityIntent = ActivityIntent(requireContext(), activityParams)
                ActivityNavigator.navigate(activityIntent)
            }

            // A null secondCourseId is sent as "".
            ModuleTypes.dailyQuizAnalysisKey -> {
                screenTag = "quiz"
                val activityParams = DailyQuizAnalysisActivityParams().apply {
                    moduleId = courseDemoViewModel.bundle.moduleId!!
                    courseId = courseDemoViewModel.bundle.courseId!!
                    screenName = "Quiz Analysis"
                    isModuleAvailable = courseDemoViewModel.bundle.isModuleAvailable
                    sectionName = "Free Demo"
                    sectionId = "section_id"
                    courseName = getCourseDemoBundle().product.titles
                    secondCourseId = courseDemoViewModel.bundle.secondCourseId ?: ""
                    isFromPremiumCourse = coursePremiumInfo
                }
                val activityIntent = ActivityIntent(requireContext(), activityParams)
                ActivityNavigator.navigate(activityIntent)
            }

            ModuleTypes.dailyQuizAttemptKey -> {
                screenTag = "quiz"
                val activityParams = DailyQuizAttemptActivityParams().apply {
                    courseId = courseDemoViewModel.bundle.courseId!!
                    moduleId = courseDemoViewModel.bundle.moduleId!!
                    screenName = "Quiz Analysis"
                    isModuleAvailable = courseDemoViewModel.bundle.isModuleAvailable
                    sectionName = "Free Demo"
                    sectionId = "section_id"
                    courseName = getCourseDemoBundle().product.titles
                    tempCourseId = courseDemoViewModel.bundle.secondCourseId
                    isFromPremiumCourse = coursePremiumInfo
                    isDemo = true
                }
                val activityIntent = ActivityIntent(requireContext(), activityParams)
                ActivityNavigator.navigate(activityIntent)
            }

            // Differs from the previous branch by forcing isModuleAvailable to false and setting
            // secondCourseId to the course id, while tempCourseId keeps the bundle's second course
            // id.
            ModuleTypes.dailyQuizAttemptAltKey -> {
                screenTag = "quiz"
                val activityParams = DailyQuizAttemptActivityParams().apply {
                    courseId = courseDemoViewModel.bundle.courseId!!
                    moduleId = courseDemoViewModel.bundle.moduleId!!
                    screenName = "Quiz Analysis"
                    isModuleAvailable = false
                    sectionName = "Free Demo"
                    sectionId = "section_id"
                    courseName = getCourseDemoBundle().product.titles
                    tempCourseId = courseDemoViewModel.bundle.secondCourseId
                    isDemo = true
                    secondCourseId = courseDemoViewModel.bundle.courseId!!
                }
                val activityIntent = ActivityIntent(requireContext(), activityParams)
                ActivityNavigator.navigate(activityIntent)
            }

            ModuleTypes.COURSE_PRACTICE_RESULT -> {
                screenTag = "practice"
                val activityParams = CytaNoAttemptedParams().apply {
                    moduleId = courseDemoViewModel.bundle.moduleId!!
                    courseId = courseDemoViewModel.bundle.courseId!!
                    sectionId = "section_id"
                    sectionName = "Free Demo"
                    courseName = getCourseDemoBundle().product.titles
                }
                val activityIntent = ActivityIntent(requireContext(), activityParams)
                ActivityNavigator.navigate(activityIntent)
            }

            // Practice is handled by launchPracticeDemo, which also sends its own premium visit
            // event besides the one below.
            ModuleTypes.practiceKey -> {
                screenTag = "practice"
                launchPracticeDemo(courseDemoViewModel.bundle)
            }

            // Tags that match no branch open nothing, but the analytics below still run.
            ModuleTypes.lessonKey -> {
                screenTag = "lesson"
                val activityParams = LessonExploreActivityParams().apply {
                    moduleId = courseDemoViewModel.bundle.moduleId!!
                    courseId = courseDemoViewModel.bundle.courseId!!
                    isSkillCourse = this@CourseDemoFragment.isSkillCourse
                }
                val activityIntent = ActivityIntent(requireContext(), activityParams)
                ActivityNavigator.navigate(activityIntent)
            }
        }

        // Runs after both the reminder and navigation paths. Premium courses need non-null course
        // id, module name and module id, and send a SelectScreenClickEvent; other courses send the
        // enroll event instead.
        if (this.coursePremiumInfo) {
            val categoryName: String = "SelectCourseEntity"
            val eventCourseName: String = courseDemoViewModel.bundle.courseId!!
            val moduleName: String = courseDemoViewModel.bundle.moduleName!!
            val cmsModuleId: String = courseDemoViewModel.bundle.moduleId!!

            val courseEnrollEvent: AnalyticsEvent = buildSelectCourseEvent(
                eventCourseName,
                categoryName,
                moduleName,
                cmsModuleId
            )

            Analytics.sendEvent(SelectScreenClickEvent(courseEnrollEvent), context)
        } else {
            sendSelectCourseEvent()
        }

    }

    /**
     * Shows the no-network container, hides the other overlays and shows a network error message.
     */
    private fun onNetworkError(e: Throwable?) {
        view?.findViewById<View>(ViewIds.empty_state_no_network_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(ViewIds.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<View>(ViewIds.progress_bar_container)?.visibility = View.GONE
        // Also passes the container to ViewUtils.showView after its visibility has already been
        // set.
        ViewUtils.showView(view?.findViewById(ViewIds.empty_state_no_network_container))
        MessageHelper.showError(requireContext(), getString(R.string.network_not_found))
    }

    /**
     * Shows the error container and the server's error message, then reports the failure to
     * analytics.
     */
    private fun onServerError(e: Throwable?) {
        view?.findViewById<View>(ViewIds.empty_state_error_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(ViewIds.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(ViewIds.progress_bar_container)?.visibility = View.GONE
        ViewUtils.showView(view?.findViewById(ViewIds.empty_state_error_container))
        val errorMessage = NetworkUtils.getErrorMessage(requireContext(), e)
        MessageHelper.showError(requireContext(), errorMessage)
        // Only server errors are posted; network errors shown by onNetworkError are not.
        postServerError(e)
    }

    /**
     * Builds the error attributes from the current screen, the message and the stack location;
     * HTTP failures also carry the status code and request URL.
     */
    private fun postServerError(e: Throwable?) {
        val errorStateEventAttributes = ErrorStateEventAttributes().apply {
            screen = Analytics.getCurrentScreenName()
            errorMsg = NetworkUtils.getErrorMessage(context, e)
            fileLineNo = this@CourseDemoFragment.fileLineNo
            setConstantAttributes(requireContext())
        }

        if (e is HttpException) {
            // A missing response gives the code -1.
            errorStateEventAttributes.errorCode = e.response()?.raw()?.code ?: -1
            // A missing response or URL yields the string "null" here, because toString is called
            // on the nullable result.
            errorStateEventAttributes.api = e.response()?.raw()?.request?.url?.toUrl().toString()
        }

        // When no throwable was given, a new one is built from the error message so postErrorEvent
        // always receives a non-null value.
        postErrorEvent(errorStateEventAttributes, e ?: Throwable(errorStateEventAttributes.errorMsg))
    }

    /**
     * Reloads from scratch; the result arrives through the same observer as the first load.
     */
    private fun retry() {
        getModuleList()
    }

    /**
     * Shows only the progress container and hides the list and both error containers.
     */
    private fun showLoading() {
        view?.findViewById<View>(ViewIds.progress_bar_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(ViewIds.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(ViewIds.empty_state_error_container)?.visibility = View.GONE
        view!!.findViewById<RecyclerView>(BaseCourseR.id.module_list_rv).visibility = View.GONE
    }

    /**
     * With arguments present, the "courseDemoModule" parcelable must exist or the !! throws; with
     * no arguments, product must already be set.
     */
    private fun getCourseDemoBundle(): CourseDemoBundle {
        return if (arguments != null) arguments?.getParcelable<CourseDemoBundle>("courseDemoModule")!!
        else CourseDemoBundle(product)
    }

    /**
     * Null module or course ids are sent as "".
     */
    private fun buildRegisterModuleBody(unpurchasedCourseModuleListBundle: UnpurchasedCourseModuleListBundle, moduleType: String): RegisterModuleBody {
        val moduleId: String = unpurchasedCourseModuleListBundle.moduleId ?: ""
        val courseId: String = unpurchasedCourseModuleListBundle.courseId ?: ""

        return RegisterModuleBody(moduleId, moduleType, courseId)
    }

    /**
     * Builds the event for premium clicks. With category "SelectCourseEntity", course "c1",
     * screenTag "notes" and module "m9", the label is "SelectCourseEntity~c1~Demo~notes~m9" and
     * the action is "SelectCourseInternal~c1".
     */
    private fun buildSelectCourseEvent(eventCourseName: String, categoryName: String, moduleName: String, cmsModuleId: String): AnalyticsEvent {
        val event = AnalyticsEvent()
        event.category = "SelectCourseInternal"
        event.action = "SelectCourseInternal~$eventCourseName"
        event.moduleName = moduleName
        event.eventType = categoryName
        // screenTag must be set by the click branch before this runs, or the label carries the
        // previous or empty tag.
        event.label = "${categoryName}~${eventCourseName}~Demo~${screenTag}~${cmsModuleId}"

        return event
    }

    /**
     * Only inflates the layout; all setup waits for onViewCreated, when the view exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(BaseCourseR.layout.fragment_course_demo, container, false)
    }

    /**
     * Passes permission results to FileDownloadHelper, which in turn can call downloadFileDenied
     * or downloadFileNeverAskAgain.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        FileDownloadHelper.handlePermissionResult(this, requestCode, grantResults)
    }

    /**
     * Runs init before getModuleList so the observers already exist when the load starts emitting.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        getModuleList()
    }
}
