/*
 * Shows a purchased course's dashboard list and a "continue where you left" card, and opens the
 * matching screen when a module is tapped. On each resume it derives class-start and enrolment
 * flags from the activity-scoped SelvoLiaViewModel's course access response, then asks the
 * fragment-scoped dashboard view model to load. Results come back through LiveData as
 * RequestResult and switch between the loading, error and list views. Taps arrive two ways: the
 * adapter posts a click tag to clickTag, and the resume button calls onModuleClicked with a bundle
 * built from the next-activity data. Premium renewal or instalment users instead get an EMI bottom
 * sheet that shares the activity-scoped EmiAccessViewModel, whose payment result starts payment in
 * the host activity.
 */
package app.selvolia.select

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.ui.R.id as UiViewIds
import com.dornerio.tbapp.rbiofficeatt.R.id as ModuleViewIds
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenClickEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenVisitEvent
import com.dornerio.tbapp.analytics.analytics_events.ReferralVisitEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.ReferralEventAttributes
import com.dornerio.tbapp.android.dailyquiz.attempt.DailyQuizAttemptActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.LessonsExploreActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes.IxbeVexNotesActivity
import com.dornerio.tbapp.android.selvoLia.dashboard.SelvoLiaDashboardViewModel
import com.dornerio.tbapp.android.ui.activities.cytaNo.CytaNoActivity
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity
import com.dornerio.tbapp.android.ui.activities.stateHandling.module.ModuleStateHandlingActivity
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.course.access.CourseAccessResponse
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoNewBundle
import com.dornerio.tbapp.models.course.demo.RegisterModuleBody
import com.dornerio.tbapp.models.payment.instalment.InstalmentDetails
import com.dornerio.tbapp.models.selvoLia.currentActivity.CurrentActivityData
import com.dornerio.tbapp.models.referral.referralCard.ReferralCardResponse
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.payment.BasePaymentActivity
import com.dornerio.tbapp.test.TestQuestionsActivity
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.repo.repositories.ActivityRepository
import app.common.ViewUtils
import app.common.setDebouncedClickListener
import app.viewmodel.EmiAccessViewModel
import app.viewmodel.FlagViewModel
import app.ui.messages.FunctionObserver
import app.viewmodel2.ViewModelFactory
import selvolia.SelvoLiaViewModel
import app.payment.AnalyticsEvent
import eventattributes.SelectScreenVisitAttributes
import dashboard.adapter.DashboardAdapter
import dashboard.adapter.DashboardItemDecoration
import instalment.InstalmentMapper
import emiaccess.EmiAccessBottomSheet
import modules.ModuleTypes
import databinding.PurchasedCourseSelectDashboardBinding
import java.util.Date

/**
 * The host activity must be a BasePaymentActivity, because a successful instalment result casts
 * activity to that type before starting payment.
 */
class SelvoLiaSelectFragment : BaseFragment() {

/**
 * Assigned in onCreateView, so any use before the view exists throws.
 */
private lateinit var binding: PurchasedCourseSelectDashboardBinding

/**
 * courseName and courseId stay empty until readArguments copies them from the arguments. The click
 * analytics and several launches use these fields rather than the tapped bundle's values.
 */
private var courseName = ""
private var courseId = ""
/**
 * Non-null only when the fragment was built with a deep-link date; in that case every successful
 * load ends with notifyDataLoaded signalling the shared flag view model.
 */
private var dailyPlanDate: String? = null

private lateinit var selvoLiaViewModel: SelvoLiaViewModel
private lateinit var adapter: DashboardAdapter
/**
 * Activity-scoped flag holder. In this file it is used only by notifyDataLoaded.
 */
private lateinit var selvoLiaSharedViewModel: FlagViewModel
/**
 * This is scoped to the activity, so the EMI bottom sheet and this fragment share paymentResult,
 * isEmiFlow and selvoLiaLiveData. It is first built in initRV.
 */
val selectViewModel: EmiAccessViewModel by lazy {
	ViewModelProvider(requireActivity(), ViewModelFactory(
			EmiAccessViewModel::class
	) {
			EmiAccessViewModel(resources)
	}).get(EmiAccessViewModel::class.java)
}
/**
 * Scoped to this fragment and created on first access, which is the adapter construction in
 * initRV. Its factory gives it the resources and an ActivityRepository built from them.
 */
private val dashboardViewModelLazy: SelvoLiaDashboardViewModel by viewModels {
	ViewModelFactory(
        SelvoLiaDashboardViewModel::class
    ) {
		SelvoLiaDashboardViewModel(
            resources, ActivityRepository(
                resources
            )
        )
	}
}

/**
 * Appended to the click event label. Branches that don't set it, such as the EMI sheet and
 * practiceStateTag, report the value left by the previous tap.
 */
private var lastClickedType = ""
/**
 * Index of the referral card in the current list, or -1 when the list has none. It is rewritten on
 * every successful load.
 */
private var referralCardPosition = -1
/**
 * Set once and never reset, so the referral visit event goes out at most once per fragment
 * instance.
 */
private var referralVisitSent = false
/**
 * Checked by the scroll listener; while true, the referral visit event is held back.
 */
private var loadingMore: Boolean = false

companion object {
	/**
	 * Stores the three values under the keys readArguments reads back. A null dailyPlanDate is
	 * stored as null and leaves the field null.
	 */
	fun newInstance(
        classId: String,
        className: String,
        dailyPlanDate: String?
    ): SelvoLiaSelectFragment {
		return SelvoLiaSelectFragment().apply {
			val bundle = Bundle()
			bundle.putString("course_id", classId)
			bundle.putString("course_name", className)
            bundle.putString("dailyPlanDateFromDeepLink", dailyPlanDate)
			arguments = bundle
		}
	}
}

override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
	super.onCreateView(inflater, container, savedInstanceState)
	// attachToRoot is false because the fragment manager attaches the returned root itself.
	binding = DataBindingUtil.inflate(inflater, R.layout.fragment_purchased_course_select_dashboard, container, false)
	return binding.root
}

override fun onResume() {
	super.onResume()
	// onResume always runs after onViewCreated, so selvoLiaViewModel is set by now. The
	// dashboard is refetched on every resume. With no course access response yet, the else branch
	// passes: class started, no classFrom, enrolment closed, enrolled for a week.
	val courseStated = selvoLiaViewModel.courseAccessResponse.value as CourseAccessResponse?
	if (courseStated != null) {
		val lastEnrolDate = courseStated.data?.lastEnrolDate
		val classFrom = courseStated.data.classFrom
		// true when enrolled at least 7 days ago, or when the enrolment date is not a valid server date
		val enrolledForAWeek = if (DateUtils.isValidServerDate(courseStated.data.enrolledOn)) {
			(Date().time - DateUtils.parseServerDate(courseStated.data.enrolledOn).time) / 86400000 >= 7L
		} else {
			true
		}
		// Enrolment counts as open when compareDates does not return -1 for the last enrol date
		// against now. A missing or unparseable date counts as closed.
		val isEnrolmentOpen = if (!lastEnrolDate.isNullOrEmpty()) {
			if (DateUtils.isValidServerDate(lastEnrolDate)) {
				DateUtils.compareDates(DateUtils.parseServerDate(lastEnrolDate), Date()) != -1
			} else {
				false
			}
		} else {
			false
		}
		// The class counts as started when compareDates returns -1 for classFrom against now. A
		// missing or unparseable start date counts as started.
		val hasClassStarted = if (!classFrom.isNullOrEmpty()) {
			if (DateUtils.isValidServerDate(classFrom)) {
				DateUtils.compareDates(DateUtils.parseServerDate(classFrom), Date()) == -1
			} else {
				true
			}
		} else {
			true
		}
		// The argument order is class started, class start date, enrolment open, enrolled for a
		// week. This matches the fallback call below and the calls in retry.
		dashboardViewModelLazy.initGetData(
			courseId, courseName,
			hasClassStarted,
			classFrom, isEnrolmentOpen, enrolledForAWeek
		)
	} else {
		dashboardViewModelLazy.initGetData(courseId, courseName, true, "", false, true)
	}
}

override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
	super.onViewCreated(view, savedInstanceState)
	init()
}

/**
 * The order matters here. Arguments must be read before the first onResume fetch uses courseId.
 * initViewModel must run before the observers, which touch selvoLiaViewModel. The scroll
 * listener needs the LinearLayoutManager set in initRV.
 */
private fun init() {
	readArguments()
	initRV()
	initViewModel()
	initViewModelObservers()
	handleRVScroll()
}

private fun readArguments() {
	// Missing keys leave the defaults: empty strings and a null date.
	arguments?.also {
		it.getString("course_name")?.let { value -> courseName = value }
		it.getString("course_id")?.let { value -> courseId = value }
        it.getString("dailyPlanDateFromDeepLink")?.let { value -> dailyPlanDate = value }
	}
}
private fun initRV() {
	// The layout manager is set on every view creation; the scroll listener later casts it back to
	// LinearLayoutManager.
	binding.rv.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
	// Built once per fragment instance. The adapter receives the dashboard view model, the child
	// fragment manager and selectViewModel, so it can post clicks and open sheets.
	if (!::adapter.isInitialized) {
		adapter = DashboardAdapter(requireContext(), dashboardViewModelLazy, childFragmentManager, selectViewModel)
		binding.rv.adapter = adapter
		binding.rv.addItemDecoration(DashboardItemDecoration(requireContext()))
	}
}

private fun initViewModel() {
	// Both come from the activity's store, so the course access response, instalment fields,
	// isPremium and isEmiFlow read here are whatever other screens of the same activity have set.
	selvoLiaSharedViewModel = ViewModelProvider(requireActivity()).get(FlagViewModel::class.java)
	selvoLiaViewModel = ViewModelProviders.of(requireActivity()).get(SelvoLiaViewModel::class.java)
}
private fun initViewModelObservers() {
    with(dashboardViewModelLazy) {
		// Observing with viewLifecycleOwner detaches these observers when the view is destroyed;
		// init registers them again on each onViewCreated.
		selvoLiaSelectDashboardData.observe(viewLifecycleOwner) {
			onGetPurchasedSelectDashboardData(it)
		}
		// The view model posts a changed list here, for example after removing an item.
		// onDashboardListChanged ignores an empty list.
		onRemoveItemMLD.observe(viewLifecycleOwner) {
			onDashboardListChanged(it)
		}
	}
	with(selvoLiaViewModel) {
		// Each emission rebuilds the continue card and its click target.
		nextActivityData.observe(viewLifecycleOwner) {
			onGetNextActivityData(it)
		}
	}
	with(selectViewModel) {
		// EMI bottom sheet payment results arrive here because the sheet shares the
		// activity-scoped selectViewModel.
		paymentResult.observe(viewLifecycleOwner, FunctionObserver{onStartInstalmentPaymentOfCourse(it)})
	}

	// When the reminder flag on selvoLiaLiveData is set, a tap registers a reminder and returns
	// without opening anything. Otherwise only the four tags below open a screen, and any other
	// tag is ignored.
	dashboardViewModelLazy.clickTag.observe(viewLifecycleOwner, Observer(fun(clickType: String?) {
		if (dashboardViewModelLazy.selvoLiaLiveData.isSetReminderClicked) {
			val type = dashboardViewModelLazy.selvoLiaLiveData.moduleType
			// The module type is sent as the notification type. A null module type posts nothing.
			val body = type?.let { getRegisterModuleBody(dashboardViewModelLazy.selvoLiaLiveData, it) }
			if (body != null) {
				dashboardViewModelLazy.postRegisterModule(body)
			}
			return
		}

		when (clickType) {
			// The live, doubt and video tags make the same CourseVideoActivity call and differ
			// only in lastClickedType. All three force-unwrap courseId and moduleId from
			// selvoLiaLiveData.
			ModuleTypes.liveClassTag() -> {
				lastClickedType = "liveClass"
				CourseVideoActivity.startCourseVideo(requireContext(),
						dashboardViewModelLazy.selvoLiaLiveData.courseId!!,
						dashboardViewModelLazy.selvoLiaLiveData.moduleId!!,
						true,
						"from_module_list",
						"",
                    dashboardViewModelLazy.selvoLiaLiveData.sectionId,
						dashboardViewModelLazy.selvoLiaLiveData.courseName,
                    dashboardViewModelLazy.selvoLiaLiveData.sectionName)
			}
			ModuleTypes.doubtClassTag() -> {
				lastClickedType = "doubtClass"
				CourseVideoActivity.startCourseVideo(requireContext(),
						dashboardViewModelLazy.selvoLiaLiveData.courseId!!,
						dashboardViewModelLazy.selvoLiaLiveData.moduleId!!,
					true,
					"from_module_list",
					"",
                    dashboardViewModelLazy.selvoLiaLiveData.sectionId,
					dashboardViewModelLazy.selvoLiaLiveData.courseName,
                    dashboardViewModelLazy.selvoLiaLiveData.sectionName
				)
			}
			ModuleTypes.videoClassTag() -> {
				lastClickedType = "videoClass"
				CourseVideoActivity.startCourseVideo(
					requireContext(),
						dashboardViewModelLazy.selvoLiaLiveData.courseId!!,
						dashboardViewModelLazy.selvoLiaLiveData.moduleId!!,
						true,
						"from_module_list",
						"",
                    dashboardViewModelLazy.selvoLiaLiveData.sectionId,
						dashboardViewModelLazy.selvoLiaLiveData.courseName,
                    dashboardViewModelLazy.selvoLiaLiveData.sectionName
				)
			}
			ModuleTypes.lessonTag()-> {
				lastClickedType = "lesson"
				// Unlike the video branches, the lesson branch passes nullable ids without
				// unwrapping them.
				LessonsExploreActivity.startCourseLesson(
					requireContext(),
					dashboardViewModelLazy.selvoLiaLiveData.courseId,
					dashboardViewModelLazy.selvoLiaLiveData.moduleId
				)
			}
		}
	}))
}

	/**
	 * Skipping an empty list keeps the current rows on screen instead of clearing them.
	 */
	private fun onDashboardListChanged(data: ArrayList<Any>) {
		if (data.isNotEmpty()) {
			adapter.submitList(data)
		}
	}

	/**
	 * Runs after every successful load, not only the first one.
	 */
	private fun notifyDataLoaded() {
		if (dailyPlanDate != null) {
			selvoLiaSharedViewModel.triggerSecondaryFlag()
		}
	}

/**
 * Loading shows the spinner, Success fills the list, and Error picks the server-error or
 * no-network view.
 */
private fun onGetPurchasedSelectDashboardData(result: RequestResult<Any>) {
	when (result) {
		is RequestResult.Loading -> {
			showLoading()
		}
		is RequestResult.Success -> {
			onGetPurchasedSelectDashboardDataSuccess(result)
		}
		is RequestResult.Error -> {
			handleError(result)
		}
	}
}
/**
 * Connectivity is checked when the error is handled, not when the request failed, so one exception
 * can show either empty state.
 */
private fun handleError(errorData: RequestResult.Error<Any>) {
	val error = errorData.exception
	if (NetworkUtils.isNetworkAvailable(requireContext())) {
		onServerError(error)
	} else {
		onNetworkError(error)
	}
}

/**
 * Runs only when the current activity has a non-empty moduleId. The view lookups force-unwrap
 * view, which relies on this observer being tied to the view lifecycle. The bundle built here is
 * captured by the resume button's click listener.
 */
private fun onGetNextActivityData(data: CurrentActivityData) {
	data.data?.currentActivity?.let { currentActivity ->
		if (!currentActivity.moduleId.isNullOrEmpty()) {
			val bundle = SelvoLiaModuleBundle()
			bundle.courseName = courseName
			bundle.moduleId = currentActivity.moduleId
			bundle.moduleName = currentActivity.moduleName
			bundle.isPremium = true
			bundle.isActive = true
			// The section label shows the truncated name followed by " | ", and it is made visible
			// only when a name exists.
			if(!currentActivity.sectionName.isNullOrEmpty()) {
				val sectionName = view?.findViewById<View>(R.id.select_dashboard_continue_where_you_left_module)!!
					.findViewById<TextView>(R.id.section_name)
				sectionName.text =
					truncateSectionName(currentActivity.sectionName) + " | "
				sectionName.visibility = View.VISIBLE
			}
			// true shows "Start" and false shows "Resume"; a null value leaves the layout's text
			// unchanged.
			currentActivity.isNextModule?.let {
				val tvCta = view?.findViewById<View>(R.id.select_dashboard_continue_where_you_left_module)!!
					.findViewById<TextView>(R.id.resume_cta)
				if (it) {
					tvCta.text = "Start"
				} else {
					tvCta.text = "Resume"
				}

			}
			currentActivity.moduleName?.let {
				view?.findViewById<View>(R.id.select_dashboard_continue_where_you_left_module)!!
					.findViewById<TextView>(R.id.module_name_tv).text = it
			}
			currentActivity.sectionId?.let {
				bundle.sectionId = it
			}
			currentActivity.sectionName?.let {
				bundle.sectionName = it
			}
			bundle.courseId = courseId
			bundle.isPremium = true
			bundle.isActive = true
			view?.findViewById<View>(R.id.select_dashboard_continue_where_you_left_module)!!.visibility = View.VISIBLE
			view?.findViewById<View>(R.id.select_dashboard_continue_where_you_left_module_shadow)!!.visibility = View.VISIBLE
			val logo = view?.findViewById<View>(R.id.select_dashboard_continue_where_you_left_module)!!
				.findViewById<ImageView>(R.id.entity_logo)

			val moduleDetailsTv = view?.findViewById<View>(R.id.select_dashboard_continue_where_you_left_module)!!
				.findViewById<TextView>(ModuleViewIds.module_details)
			// The type match is case-insensitive, and a null type matches nothing. An unknown type
			// keeps the layout's logo and details and leaves clickTag unset, so onModuleClicked
			// opens nothing and only sends the click event.
			if((currentActivity.moduleType).equals("Quiz", ignoreCase = true)) {
				// When the quiz has a next course with an id, the bundle points to that course and
				// keeps this course as secondCourseId. The quiz analysis launch passes both ids.
				currentActivity.nextCourse?.let { nextCourse ->
					nextCourse.id?.let { id ->
						bundle.courseId = id
						bundle.courseName = nextCourse.name
						bundle.secondCourseId = courseId
					}
				}
				logo.setImageResource(R.drawable.ic_quiz_outline)
				moduleDetailsTv.text = "${currentActivity.totalQuestions} Qs"
				bundle.clickTag = ModuleTypes.quizAnalysisTag()
			} else if((currentActivity.moduleType).equals("Notes", ignoreCase = true)) {
				logo.setImageResource(R.drawable.ic_notes_outline)
				bundle.clickTag = ModuleTypes.notesTag()
			}else if((currentActivity.moduleType).equals("Test", ignoreCase = true)) {
				logo.setImageResource(R.drawable.ic_test_outline)
				moduleDetailsTv.text = "${currentActivity.totalQuestions} Qs"
				bundle.clickTag = ModuleTypes.testTag()
			} else if((currentActivity.moduleType).equals("Practice", ignoreCase = true)) {
				logo.setImageResource(R.drawable.ic_practice_outline)
				moduleDetailsTv.text = "${currentActivity.totalQuestions} Qs"
				bundle.clickTag = ModuleTypes.practiceTag()
			}else if ((currentActivity.moduleType).equals("Video", ignoreCase = true)){
				logo.setImageResource(R.drawable.ic_video_outline)
				moduleDetailsTv.text = ModuleTypes.getDurationInString(resources, currentActivity.duration).toString()
				bundle.clickTag = ModuleTypes.videoClassTag()
			} else if ((currentActivity.moduleType).equals("Live Class", ignoreCase = true)){
				logo.setImageResource(R.drawable.ic_video_outline)
				moduleDetailsTv.text = ModuleTypes.getDurationInString(resources, currentActivity.duration).toString()
				bundle.clickTag = ModuleTypes.liveClassTag()
			} else if ((currentActivity.moduleType).equals("Doubt Class", ignoreCase = true)){
				logo.setImageResource(R.drawable.ic_video_outline)
				moduleDetailsTv.text = ModuleTypes.getDurationInString(resources, currentActivity.duration).toString()
				bundle.clickTag = ModuleTypes.doubtClassTag()
			}else if ((currentActivity.moduleType).equals("Lesson", ignoreCase = true)){
				logo.setImageResource(R.drawable.ic_lesson_item)
				// Missing counts show as 0. For example, 3 complete out of 8 gives "3/8
				// Activities".
				val modulesComplete = currentActivity.modulesComplete?.toInt() ?: 0
				val totalModules = currentActivity.totalModules?.toInt() ?: 0
				moduleDetailsTv.text = "$modulesComplete/$totalModules Activities"
				bundle.clickTag = ModuleTypes.lessonTag()
			}
			val resumeButton: View = view?.findViewById<View>(R.id.select_dashboard_continue_where_you_left_module)!!
				.findViewById<View>(R.id.resume_cta)
			// Each new next-activity emission replaces the listener, so a tap always uses the
			// latest bundle.
			resumeButton.setDebouncedClickListener { onModuleClicked(bundle) }
		}
	}
}
private fun onStartInstalmentPaymentOfCourseError() {}

private fun onStartInstalmentPaymentOfCourseLoading() {}

/**
 * On error, a toast shows the message NetworkUtils derives from the exception.
 */
private fun onStartInstalmentPaymentOfCourse(result: RequestResult<Any>) {
	when (result) {
		is RequestResult.Loading -> {
			onStartInstalmentPaymentOfCourseLoading()
		}
		is RequestResult.Success -> {
			onStartInstalmentPaymentOfCourseSuccess(result)
		}
		is RequestResult.Error -> {
			onStartInstalmentPaymentOfCourseError()
			Common.showToast(requireContext(), NetworkUtils.getErrorMessage(requireContext(), result.exception))
		}
	}
}
/**
 * Only a CourseResponse starts payment. Its item id is set to the product id and its type to
 * "selectCourse" before it is handed to the activity; any other payload is ignored.
 */
private fun onStartInstalmentPaymentOfCourseSuccess(data: RequestResult.Success<Any>) {
	val response = data.data
	if (response is CourseResponse) {
		response.itemId = response.data.product.id
		response.itemType = "selectCourse"
		(activity as BasePaymentActivity).startPayment(response)
	}
}
/**
 * The list the adapter shows is the same list scanned below for the referral card and instalment
 * details.
 */
private fun onGetPurchasedSelectDashboardDataSuccess(success: RequestResult.Success<Any>) {
	adapter.submitList(success.data as MutableList<Any>)
	// The reset means a reload without a referral card leaves -1 instead of an old index. If
	// several cards appear, the value for the last one found is kept.
	referralCardPosition = -1
    for (item in success.data as MutableList<Any>) {
		if (item is ReferralCardResponse) {
            referralCardPosition = (success.data as MutableList<Any>).indexOf(item)
        }
		if ((item is InstalmentDetails)) {
			// These two fields drive the showEmiAccess check in onModuleClicked and the arguments
			// given to the EMI sheet.
			selvoLiaViewModel.instalmentDetails = item
			selvoLiaViewModel.isInstalmentSelected = InstalmentMapper.mapSelectedInstalment(item)
		}
    }
	hideLoading()
	// Signals the shared flag only after the list is visible.
	notifyDataLoaded()
}

/**
 * Shows the error container and hides the progress and no-network containers. The retry listener
 * is set again each time, replacing any earlier one.
 */
private fun onServerError(error: Throwable) {
	error.printStackTrace()
	view?.findViewById<View>(UiViewIds.progress_bar_container)?.visibility = View.GONE
	view?.findViewById<View>(UiViewIds.empty_state_no_network_container)?.visibility = View.GONE
	view?.findViewById<View>(UiViewIds.empty_state_error_container)?.visibility = View.VISIBLE
	// loading_items is looked up with a force-unwrap, so this path requires the view and that id
	// to exist.
	view?.findViewById<View>(R.id.loading_items)!!.visibility = View.VISIBLE
	ViewUtils.reveal(view?.findViewById<View>(UiViewIds.empty_state_error_container))
	val message = NetworkUtils.getErrorMessage(requireContext(), error)
	Common.showToast(requireContext(), message)
	view?.findViewById<View>(UiViewIds.empty_state_error_container)?.findViewById<TextView>(R.id.retry)
		?.setOnClickListener { retry() }
}

/**
 * Mirrors onServerError but shows the no-network container and a fixed network message instead of
 * the server-derived one.
 */
private fun onNetworkError(error: Throwable) {
	error.printStackTrace()
	view?.findViewById<View>(UiViewIds.progress_bar_container)?.visibility = View.GONE
	view?.findViewById<View>(UiViewIds.empty_state_no_network_container)?.visibility = View.VISIBLE
	view?.findViewById<View>(UiViewIds.empty_state_error_container)?.visibility = View.GONE
	view?.findViewById<View>(R.id.loading_items)!!.visibility = View.VISIBLE
	ViewUtils.reveal(view?.findViewById<View>(UiViewIds.empty_state_no_network_container))
	Common.showToast(requireContext(), getString(R.string.network_not_found))
	view?.findViewById<View>(UiViewIds.empty_state_no_network_container)?.findViewById<TextView>(R.id.retry)
		?.setOnClickListener { retry() }
}
	/**
	 * showLoading and hideLoading are exact opposites for the progress container and the list;
	 * both hide the two empty states.
	 */
	private fun showLoading() {
		view?.findViewById<View>(UiViewIds.progress_bar_container)?.visibility = View.VISIBLE
		view?.findViewById<View>(UiViewIds.empty_state_no_network_container)?.visibility = View.GONE
		view?.findViewById<View>(UiViewIds.empty_state_error_container)?.visibility = View.GONE
		binding.sltLoading.visibility = View.VISIBLE
		binding.rv.visibility = View.GONE
	}
	private fun hideLoading() {
		view?.findViewById<View>(UiViewIds.progress_bar_container)?.visibility = View.GONE
		view?.findViewById<View>(UiViewIds.empty_state_no_network_container)?.visibility = View.GONE
		view?.findViewById<View>(UiViewIds.empty_state_error_container)?.visibility = View.GONE
		binding.sltLoading.visibility = View.GONE
		binding.rv.visibility = View.VISIBLE
	}

/**
 * Recomputes the load flags from the same course access response as onResume. This path does not
 * check date validity and always passes true for the last flag.
 */
private fun retry() {
    val courseAccess = selvoLiaViewModel.courseAccessResponse.value as CourseAccessResponse?
    if (courseAccess != null) {
        val lastEnrolDate = courseAccess.data?.lastEnrolDate
        val dueDate = courseAccess.data.classFrom
        // Payment is open when the last enrol date is not before now; a null date gives false.
        val isInPayment =
            if (lastEnrolDate == null) false else DateUtils.compareDates(
                DateUtils.parseServerDate(lastEnrolDate),
                Date()
            ) != -1
        dashboardViewModelLazy.initGetData(
            courseId, courseName,
            DateUtils.compareDates(DateUtils.parseServerDate(dueDate), Date()) == -1,
            dueDate, isInPayment, true
        )
    } else {
        dashboardViewModelLazy.initGetData(courseId, courseName, true, "", false, true)
    }
}

/**
 * The referral card counts as seen once it becomes the last visible row. For example, with the
 * card at index 4 and rows 0 to 3 on screen nothing happens; once scrolling shows rows 1 to 4, pos
 * is 4 and the event is sent.
 */
private fun handleRVScroll() {
	binding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
		override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
			super.onScrolled(recyclerView, dx, dy)
			val layoutManager: LinearLayoutManager = binding.rv.layoutManager as LinearLayoutManager
			val pos: Int = layoutManager.findLastVisibleItemPosition()
			// the referral card has come into view
			if ((pos == referralCardPosition) && !loadingMore && !referralVisitSent) {
				referralVisitSent = true
				sendSelectInfoEvent()
			}
		}
	})
}

	/**
	 * The EMI check runs first, so it overrides every click tag. Otherwise at most one branch
	 * runs, chosen by clickTag. The click analytics event is sent in every case, even when the
	 * sheet is shown or no branch matches.
	 */
	private fun onModuleClicked(bundle: SelvoLiaModuleBundle) {
		val moduleId = bundle.moduleId ?: ""
		val sectionName = bundle.sectionName ?: ""
		val sectionId = bundle.sectionId ?: ""

		// premium renewal / instalment users outside the EMI flow get the access sheet instead of the module
		val showEmiAccess = selvoLiaViewModel.isPremium.value == true &&
				(selvoLiaViewModel.isRenewalFlow || selvoLiaViewModel.isInstalmentSelected) &&
				!selvoLiaViewModel.isEmiFlow
		if (showEmiAccess) {
			val arguments = Bundle()
			arguments.putParcelable("installmentDetails", selvoLiaViewModel.instalmentDetails)
			arguments.putBoolean("isPremiumCourse", true)
			// Putting the tapped bundle on the shared view model is how the bottom sheet learns
			// which module was chosen.
			selectViewModel.selvoLiaLiveData = bundle
			EmiAccessBottomSheet.factory.newInstance(arguments).show(childFragmentManager, "AccessEMI")
		} else if (bundle.clickTag == ModuleTypes.selectLiveClassTag()) {
			lastClickedType = "selectLiveClass"
			CourseVideoActivity.startCourseVideo(
					requireContext(),
					bundle.courseId!!,
					bundle.moduleId!!,
					true,
					"from_module_list",
					"",
					sectionId,
					bundle.courseName,
					sectionName
			)
		} else if (bundle.clickTag == ModuleTypes.liveClassTag()) {
			lastClickedType = "liveClass"
			CourseVideoActivity.startCourseVideo(
					requireContext(),
					bundle.courseId!!,
					bundle.moduleId!!,
					true,
					"from_module_list",
					"",
					sectionId,
					bundle.courseName,
					sectionName
			)
		} else if (bundle.clickTag == ModuleTypes.doubtClassTag()) {
			lastClickedType = "doubtClass"
			CourseVideoActivity.startCourseVideo(
					requireContext(),
					bundle.courseId!!,
					bundle.moduleId!!,
					true,
					"from_module_list",
					"",
					sectionId,
					bundle.courseName,
					sectionName
			)
		}else if (bundle.clickTag == ModuleTypes.videoClassTag()) {
			lastClickedType = "videoClass"
			CourseVideoActivity.startCourseVideo(
					requireContext(),
					bundle.courseId!!,
					bundle.moduleId!!,
					true,
					"from_module_list",
					"",
					sectionId,
					bundle.courseName,
					sectionName
			)
		} else if (bundle.clickTag == ModuleTypes.notesTag()) {
			lastClickedType = "notes"
			// An inactive notes module opens the state-handling screen instead of the notes
			// reader.
			if (bundle.isActive) {
				IxbeVexNotesActivity.start(requireContext(),
					moduleId, bundle.moduleName!!, this.courseName,
					isRetaining = true,
					showDownloadIcon = true,
					classProgress = null,
					sectionId = sectionId, isDemo = false,
					courseId = bundle.courseId,
					sectionName = sectionName,
					instanceFrom = "from_module_list"
				)
			} else {
				ModuleStateHandlingActivity.start(
					requireContext(),
					"Notes",
					moduleId,
					bundle.courseId!!,
					"from_module_list",
					sectionName,
					sectionId,
					bundle.courseName
				)
			}
		} else if (bundle.clickTag == ModuleTypes.quizStateTag()) {
			lastClickedType = "test"
			ModuleStateHandlingActivity.start(
				requireContext(),
				"Quiz",
				bundle.moduleId!!,
				bundle.courseId!!,
				"from_video_activity",
				sectionName,
				sectionId,
				bundle.courseName!!
			)
		} else if (bundle.clickTag == ModuleTypes.testTag()) {
			lastClickedType = "test"
			// The test screen gets this fragment's courseId for both course extras, not the
			// bundle's courseId.
			val intent = Intent(context, TestQuestionsActivity::class.java)
			intent.putExtra("test_id", moduleId)
			intent.putExtra("test_activity_exam", courseId)
			intent.putExtra("from", "Live Courses Notes")
			intent.putExtra("course_name", this.courseName)
			intent.putExtra("course_id", this.courseId)
			intent.putExtra("should_show_next_activity", true)
			intent.putExtra("section_id", sectionId)
			intent.putExtra("section_name", sectionName)
			intent.putExtra("is_from_premium_course", true)
			intent.putExtra("is_demo", false)
			// When the fragment has no context, nothing is started.
			context?.let { context -> context.startActivity(intent) }
		} else if (bundle.clickTag == ModuleTypes.testStateTag()) {
			lastClickedType = "test"
			val moduleCourseId = bundle.courseId!!
			ModuleStateHandlingActivity.start(
					requireContext(),
					"Test",
					moduleId,
					moduleCourseId,
					"from_module_list",
					sectionName,
					sectionId,
					bundle.courseName
			)
		} else if (bundle.clickTag == ModuleTypes.linkedQuizStateTag()) {
			// Linked quiz branches require secondCourseId, which in this file is set only by the
			// Quiz branch of onGetNextActivityData when the next course has an id.
			lastClickedType = "quiz"
			ModuleStateHandlingActivity.start(
					requireContext(),
					"Quiz",
					bundle.moduleId!!,
					bundle.secondCourseId!!,
					"from_module_list",
					sectionName,
					sectionId,
					bundle.courseName!!
			)
		} else if (bundle.clickTag == ModuleTypes.quizAnalysisTag()) {
			lastClickedType = "quiz"
			DailyQuizAttemptActivity.start(context, bundle.courseId, bundle.moduleId, "Quiz Analysis", false,
					sectionName,
					sectionId,
					bundle.courseName!!,
					bundle.secondCourseId,
					true,
					false,
					"from_module_list")
		} else if (bundle.clickTag == ModuleTypes.linkedQuizTag()) {
			lastClickedType = "quiz"
			ModuleStateHandlingActivity.start(
					requireContext(),
					"Quiz",
					bundle.moduleId!!,
					bundle.secondCourseId!!,
					"from_module_list",
					sectionName,
					sectionId,
					bundle.courseName!!
			)
		}  else if (bundle.clickTag == ModuleTypes.practiceTag()) {
			lastClickedType = "practice"
			// Practice taps go through onCytaNoModuleClicked, which also sends its own visit
			// event.
			onCytaNoModuleClicked(bundle)
		} else if (bundle.clickTag == ModuleTypes.practiceStateTag()) {
			ModuleStateHandlingActivity.start(
					requireContext(),
					"Practice",
					bundle.moduleId!!,
					bundle.courseId!!,
					"from_video_activity",
					sectionName,
					sectionId,
					bundle.courseName!!
			)
		} else if (bundle.clickTag == ModuleTypes.lessonTag()) {
			lastClickedType = "lesson"
			// Lessons open with the fragment's courseId rather than the bundle's courseId.
			LessonsExploreActivity.startCourseLesson(requireContext(), courseId, bundle.moduleId)
		}
		// A null module name or id becomes the text "null" in the event.
		Analytics.trackEvent(SelectScreenClickEvent(getSelectScreenClickEventAttributes(
				courseId,
				courseName,
				"SelectCourseEntity",
				bundle.moduleName.toString(),
				bundle.moduleId.toString()
		)), context)
	}

/**
 * Builds the practice screen and its fallback from the fragment's courseId and courseName, not the
 * bundle's. Only the module and section come from the tapped bundle.
 */
private fun onCytaNoModuleClicked(bundle: SelvoLiaModuleBundle) {
	val moduleId = bundle.moduleId ?: ""
	val sectionName = bundle.sectionName ?: ""
	val sectionId = bundle.sectionId ?: ""
	if (bundle.isActive) {
		val cytaNoBundle = CytaNoNewBundle(
			courseId,
			moduleId,
			sectionId,
			sectionName,
			courseName
		)
		CytaNoActivity.start(requireContext(), cytaNoBundle)
	} else {
		ModuleStateHandlingActivity.start(
			requireContext(),
			"Practice",
			moduleId,
			courseId,
			"from_module_list",
			sectionName,
			sectionId,
			courseName
		)
	}

	val practiceEntityEventAttributes = SelectScreenVisitAttributes()
	practiceEntityEventAttributes.setScreen("SelectCourseEntity")
	// For example, courseId c1 and module m2 give the label
	// "SelectCourseEntity~c1~practice~notDemo~m2".
	practiceEntityEventAttributes.setEventLabel("SelectCourseEntity~$courseId~practice~notDemo~${bundle.moduleId}")
	Analytics.trackEvent(SelectScreenVisitEvent(practiceEntityEventAttributes), context)
}

/**
 * referSource is the course id. For example, entity type SelectCourseEntity, course c1,
 * lastClickedType lesson and module m2 give the label "SelectCourseEntity~c1~notDemolesson~m2".
 */
private fun getSelectScreenClickEventAttributes(
	referSource: String?,
	referSource2: String?,
	entityType: String?,
	entityName: String?,
	entityId: String?
): AnalyticsEvent {
	val analyticsEvent = AnalyticsEvent()
	analyticsEvent.setScreen("SelectCourseInternal")
	analyticsEvent.setScreenPath("SelectCourseInternal~$referSource")
	analyticsEvent.setEntityName(entityName)
	analyticsEvent.setEntityType(entityType)
	analyticsEvent.setEventLabel(
			"$entityType~$referSource~notDemo$lastClickedType~$entityId"
	)
	return analyticsEvent
}

/**
 * Null module or course ids are sent as empty strings.
 */
private fun getRegisterModuleBody(bundle: SelvoLiaModuleBundle, notificationType: String): RegisterModuleBody {
	return RegisterModuleBody(bundle.moduleId ?: "",
			notificationType,
			bundle.courseId ?: "")
}

/**
 * The student id is read from shared preferences at send time, and the page type and client are
 * fixed values.
 */
private fun sendSelectInfoEvent(){
	Analytics.trackEvent(ReferralVisitEvent(ReferralEventAttributes().apply {
		val studentId = MySharedPreferences.buildStudentFromPrefs()._id
		setSid(studentId)
		setPageType("selectInfo")
		setClient("tbApp")
	}), context)
}

/**
 * Names shorter than 23 characters are kept as they are. Longer ones keep their first 13
 * characters plus "...", so a 30-character name becomes 16 characters, and null becomes "".
 */
private fun truncateSectionName(sectionName: String?) : String{
	return if(sectionName != null) {
		if(sectionName.length < 23){
			sectionName
		} else {
			"${sectionName.subSequence(0,13)}..."
		}
	} else {
		""
	}
}
}
