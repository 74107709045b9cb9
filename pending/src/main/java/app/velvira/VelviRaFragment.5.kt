package app.velvira

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coupon.CouponApplyViewModel
import app.coupon.CouponSelectionViewModel
import app.course.CourseDemoViewModel
import app.course.CourseViewModel
import app.course.CourseViewModelFactory
import app.payment.AnalyticsEvent
import app.util.toLiveData
import app.viewmodel2.ViewModelFactory
import com.google.android.youtube.player.YouTubePlayer
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.analytics.analytics_events.attributes.CourseVideoScreenAttributes
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.coupon.CouponCodeResponse
import com.dornerio.tbapp.models.coupon.CouponData
import com.dornerio.tbapp.models.course.Product
import com.dornerio.tbapp.models.course.demo.RegisterModuleBody
import com.dornerio.tbapp.models.course.demo.RegisterModuleResponse
import com.dornerio.tbapp.models.velviRa.Curriculum
import com.dornerio.tbapp.models.velviRa.DownloadCurriculumPostEventResponse
import com.dornerio.tbapp.models.unpurchasedModuleList.UnpurchasedCourseModuleListBundle
import com.dornerio.tbapp.models.viewType.ModuleListViewType
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.ui.R
import com.dornerio.video_module.videoPlayer.SimpleExoBundle

class VelviRaFragment : BaseFragment(), YouTubePlayer.b_2 {

    private lateinit var couponSharedViewModel: CouponSelectionViewModel
    private lateinit var courseDemoViewModel: CourseDemoViewModel

    private val moduleItems = ArrayList<Any>()
    /**
     * Read once when the fragment is constructed, so later config changes apply only to new
     * fragments.
     */
    private var duration = RemoteConfigManager.getInstance().getCountdownDuration()

    private var courseId = ""
    private var courseName = ""
    private var courseDescription = ""
    private lateinit var videoPlayer: com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer
    private var isUiReady = false
    private lateinit var adapter: VelviRaAdapter
    private lateinit var curriculum: Curriculum
    private var isSkillCourse = false

    /**
     * All lookups go through view?, so this does nothing once the view has been destroyed.
     */
    private fun hideLoading() {
        view?.findViewById<View>(R.id.progress_bar_container)?.visibility = View.GONE
        view?.findViewById<View>(R.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(R.id.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<RecyclerView>(R.id.course_selling_rv)?.visibility = View.VISIBLE
    }

    /**
     * Order matters: arguments must be read before the view models are built, because
     * CourseViewModelFactory receives courseId. courseDemoViewModel must exist before the
     * observers and adapter use it. The observers need viewLifecycleOwner, so this must run after
     * the view exists.
     */
    private fun init() {
        registerListeners()
        readArguments()
        initViewModels()
        initViewModelObservers()
        initRV()
        initViewModel()
        initAdapter()
        initNetworkContainer()
        loadPreferenceFlags()
        startCountdown(duration)
    }

    private fun initAdapter() {
        adapter = VelviRaAdapter(
            requireContext(),
            requireActivity().supportFragmentManager,
            courseDemoViewModel,
            "Specific Select Course - {courseName}".replace("{courseName}", ""),
            getCouponCodeApplyViewModel(),
            couponSharedViewModel,
            lifecycle
        )

        view?.findViewById<RecyclerView>(R.id.course_selling_rv)?.adapter = adapter
        view?.findViewById<RecyclerView>(R.id.course_selling_rv)
            ?.h(VelviRaSpacingDecoration())
    }

    private fun initNetworkContainer() {
        view?.findViewById<View>(R.id.empty_state_no_network_container)
            ?.findViewById<TextView>(com.dornerio.tbapp.base_question.R.id.retry)
            ?.setOnClickListener {
                onRetryClick(this, it)
            }

        view?.findViewById<View>(R.id.empty_state_error_container)
            ?.findViewById<TextView>(com.dornerio.tbapp.base_question.R.id.retry)
            ?.setOnClickListener {
                onRetryButtonClick(this, it)
            }
    }

    private fun initRV() {
        view?.findViewById<RecyclerView>(R.id.course_selling_rv)?.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false
        )
    }

    private fun initViewModelObservers() {
        getVelviRaViewModel()
            .getVelviRaResult()
            .toLiveData()
            .observe(viewLifecycleOwner) {
                handleResponseResult(it)
            }

        getCourseViewModel()
            .getStatusResult().observe(viewLifecycleOwner) {
                onCourseResponseResult(it)
            }

        getVelviRaViewModel().getDownloadCurriculumResult()
            .observe(viewLifecycleOwner) {
                onLiveResult(it)
            }

        getCouponCodeApplyViewModel().getResult()
            .toLiveData()
            .observe(viewLifecycleOwner) {
                onDataResult(it)
            }

        getCourseViewModel().getModuleList
            .toLiveData()
            .observe(viewLifecycleOwner) {
                onModuleListResult(it)
            }

        courseDemoViewModel.clickTag.observe(viewLifecycleOwner) {
            onModuleClickResult(it)
        }

        courseDemoViewModel.getProgressLiveData().observe(viewLifecycleOwner) {
            onBooleanResult(it)
        }

        getCourseViewModel().registerModuleResponseMLD.observe(viewLifecycleOwner) {
            onOutputResult(it)
        }

        courseDemoViewModel.getReminderLiveData().observe(viewLifecycleOwner) {
            handleLessonResult(it)
        }
    }

    private fun initViewModels() {
        setCouponCodeApplyViewModel(
            ViewModelProvider(
                requireActivity(),
                ViewModelFactory(CouponApplyViewModel::class) { CouponApplyViewModel() }
            )[CouponApplyViewModel::class.java]
        )

        // Both view models are scoped to the activity, so an existing instance is reused. In that
        // case the courseId given to the factory has no effect.
        setCourseViewModel(
            ViewModelProvider(
                requireActivity(),
                CourseViewModelFactory(resources, courseId)
            )[CourseViewModel::class.java]
        )

        // Unlike the two view models above, this one is scoped to the fragment and is not shared
        // with others.
        courseDemoViewModel = ViewModelProviders.of(this).get(CourseDemoViewModel::class.java)
    }

    private fun buildVideoPlayerBundle(videoId: String, videoUrl: String): Bundle {
        val currentScreen = Analytics.getCurrentScreenName()
        val velviRaScreenEventLabel = courseName

        val screenAttributes = CourseVideoScreenAttributes(
            courseId,
            courseName,
            "",
            currentScreen,
            velviRaScreenEventLabel,
            "",
            videoId,
            ""
        )

        val bundle = Bundle().apply {
            putParcelable(
                "video_player_bundle_new",
                SimpleExoBundle(
                    courseId,
                    "promotionalEntity",
                    videoUrl,
                    videoId,
                    screenAttributes,
                    false,
                    false,
                    true
                )
            )
        }
        return bundle
    }

    private fun handleCourseResult(result: RequestResult<*>) {
        when (result) {
            is RequestResult.Success<*> -> {
                onCouponApplied(result)
            }
            is RequestResult.Loading<*> -> {
                onVideoStopped()
            }
            is RequestResult.Error<*> -> {
                showSharingFailed()
            }
        }
    }

    private fun onCouponApplied(result: RequestResult.Success<*>) {
        // The local courseId shadows the property, so sharing uses the id carried by the result. A
        // payload that is not a String throws here.
        val courseId = result.a() as String
        context?.let {
            shareCourse(it, courseName, courseId)
        }
    }
    private fun getScreenName() = if (isSkillCourse) {
        "SelectSkillCourse"
    } else {
        "SelectCourse"
    }

    private fun handleCurriculumResult(result: RequestResult<*>) {
        // Error results match no branch and are ignored.
        when (result) {
            is RequestResult.Loading<*> -> {
            }
            is RequestResult.Success<*> -> {
                onCurriculumDownloaded(result)
            }
        }
    }

    private fun showDaysLeftLabel(product: Product) {
        val buyCourseInclude = view?.findViewById<View>(R.id.buy_course_include)
        val daysLeftView = buyCourseInclude?.findViewById<TextView>(R.id.days_left_tv)
        DateUtils.getDaysLeft(product.availTill)

        daysLeftView?.text = getVelviRaViewModel().getVelviRaResponse()?.label
        daysLeftView?.visibility = View.VISIBLE
    }

    private fun createRegisterModuleBody(
        moduleBundle: UnpurchasedCourseModuleListBundle,
        fromScreen: String
    ) = RegisterModuleBody(
        moduleBundle.moduleId ?: "",
        fromScreen,
        moduleBundle.courseId ?: ""
    )

    /**
     * fileName is read before the type check, so curriculum must already be set whenever a success
     * arrives. A download is requested only when the response reports success and both url and
     * file name are non-null.
     */
    private fun onCurriculumDownloaded(response: RequestResult.Success<*>) {
        val output = response.a()
        val fileName = curriculum.downloadFileName
        if (output is DownloadCurriculumPostEventResponse) {
            if (output.success == true) {
                curriculum.url?.let {
                    fileName?.let { name ->
                        ResourceDownloadPermissions.requestDownload(
                            this, it, name
                        )
                    }
                }
            }
        }
    }

    private fun setupEnrollNowButton(product: Product) {
        val enrollNowText: TextView? =
            view?.findViewById<View>(R.id.enroll_course_include)
                ?.findViewById<TextView>(com.dornerio.tbapp.select.R.id.enroll_now_tv)
        // The listener captures the product passed in, and each call replaces the previous
        // listener.
        enrollNowText?.setOnClickListener {
            showEnrollDialog()
            trackSelectCourseEvent(
                product = product,
                source = "SelectVelviRa",
                text = enrollNowText.text.toString()
            )
            // The player may never have been set up, and touching the lateinit before assignment
            // would throw.
            if (::videoPlayer.isInitialized) {
                videoPlayer.pause()
            }
        }
    }

    private fun buildAnalyticsEvent(
        eventName: String,
        name: String,
        label: String,
        landingPage: String
    ) = AnalyticsEvent().apply {
        setScreenName("SelectVelviRa")
        setAction("SelectVelviRa~$eventName")
        setLabel(label)
        setName(name)
        // Fields are joined with "~", e.g. name "X", eventName "Click", description "D", landing
        // page "L" gives "X~Click~Demo~D~L".
        setDetails("$name~$eventName~Demo~$courseDescription~$landingPage")
    }

    private fun handleRegisterModuleResult(result: RequestResult<*>) {
        when (result) {
            is RequestResult.Loading<*> -> {
            }
            is RequestResult.Success<*> -> {
                onModuleRegistered(result.a() as RegisterModuleResponse)
            }
            is RequestResult.Error<*> -> {
                logError(result.a())
            }
        }
    }

    private fun showEnrollState(product: Product) {
        view?.findViewById<View>(R.id.buy_course_include)?.visibility = View.GONE
        view?.findViewById<View>(R.id.enroll_course_include)?.visibility = View.VISIBLE
        // The coupon-applied label inside the buy section is hidden too, so it cannot reappear if
        // that section is shown again.
        view?.findViewById<View>(R.id.buy_course_include)?.findViewById<View>(R.id.coupon_applied_hat_include)
            ?.visibility = View.GONE
        setupEnrollNowButton(product)
        setupStartDemoButton()
    }

    private fun onGetCheckCouponValidityResponse(result: CouponData) {
        showCouponApplied(result)
        val product = getVelviRaViewModel()?.getVelviRaResponse()?.courseResponse?.data?.product
        // The coupon-adjusted cost and EMIs are written into this cached product, so the original
        // values survive only through the view model copies saved below.
        getVelviRaViewModel()?.getVelviRaResponse()?.courseResponse?.couponCode =
            couponSharedViewModel.getCouponCode()
        // keep the original cost and EMIs before the coupon's values replace them
        product?.let {
            getVelviRaViewModel().setCourseIndex(it.cost)
            getVelviRaViewModel().setEmiList(it.emis)
        }

        product?.cost = result.cost
        product?.emis = result.emis
        product?.let {
            showDiscountPercent(it)
        }

        // The EMI status label follows the coupon's EMI list and is hidden when that list is null
        // or empty.
        if (result.emis.isNullOrEmpty()) {
            view?.findViewById<View>(R.id.buy_course_include)
                ?.findViewById<TextView>(R.id.emi_available_status_tv)
                ?.visibility = View.GONE
        } else {
            view?.findViewById<View>(R.id.buy_course_include)
                ?.findViewById<TextView>(R.id.emi_available_status_tv)
                ?.visibility = View.VISIBLE
        }

        product?.let {
            showCouponSuccessMessage(product)
        }
        getVelviRaViewModel().getVelviRaResponse()?.courseResponse?.data?.product?.emis = result.emis

        // The {amount} slot of the rupee string is filled with the coupon cost, e.g. a cost of 499
        // puts "499" there.
        view?.findViewById<TextView>(R.id.new_cost_tv)?.text =
            getString(com.dornerio.tbapp.resource_module.R.string.rupee_amount_nospace)
                .replace("{amount}", result.cost.toString())
    }

    private fun onGetCouponCodeResponse(response: CouponCodeResponse?) {
        // A null response leaves the coupon filter unchanged.
        response?.let {
            couponSharedViewModel.applyCourseFilter(courseId, response)
        }
    }

    private fun onGetModuleListError(result: RequestResult.Error<*>) {
        val networkError = result.a()
        // Connectivity is checked when the error is handled, not when the request failed. An error
        // is treated as a server error whenever a network is available now.
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            onServerError(networkError)
        } else {
            onNetworkError(networkError)
        }
    }

    private fun onGetModuleListLoading() {
        showLoading()
    }

    private fun onGetModuleListResponse(result: RequestResult<*>) {
        when (result) {
            is RequestResult.Loading<*> -> {
                onGetModuleListLoading()
            }
            is RequestResult.Success<*> -> {
                onGetModuleListSuccess(result)
            }
            is RequestResult.Error<*> -> {
                onGetModuleListError(result)
            }
        }
    }

    private fun onGetModuleListSuccess(result: RequestResult.Success<*>) {
        val output = result.a()
        // moduleItems is cleared first, so a repeated success replaces the shown modules instead
        // of appending to them.
        moduleItems.clear()
        // the first entry of the received module list is not shown
        (output as ModuleListViewType).moduleList.apply {
            if (this.size > 0) {
                this.removeAt(0)
            }
            moduleItems.addAll(this)
        }
        isUiReady = true
        insertFreeDemoModules()

        hideLoading()
    }
}
