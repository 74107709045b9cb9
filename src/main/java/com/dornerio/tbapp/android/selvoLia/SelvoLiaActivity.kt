/*
 * Hosts a purchased-course screen: it reads a parcelable bundle from the launching intent, asks a
 * shared view model for the product and course access, and swaps in a fragment built from the
 * premium and skill flags the view model reports. Observers registered in init react to each
 * result: premium or expiry changes rebuild the fragment and reveal the unenroll item, product
 * data sets the curriculum and toolbar title, and network results drive a progress dialog, sharing
 * or leaving the screen. The options menu routes to curriculum download, sharing, unenrolling,
 * course resources and search. Deeplink extras start other activities before init and the fetches
 * run.
 */
package com.dornerio.tbapp.android.selvoLia

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.courseResource.ui.activity.CourseResourceActivity
import com.dornerio.tbapp.android.courseSearch.CourseSearchActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.LessonsExploreActivity
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.CourseDemoBundle
import com.dornerio.tbapp.models.SelvoLiaBundle
import com.dornerio.tbapp.models.course.Product
import com.dornerio.tbapp.models.course.access.CourseAccessResponse
import com.dornerio.tbapp.models.course.search.CourseSearchBundle
import com.dornerio.tbapp.models.velviRa.Curriculum
import com.dornerio.tbapp.models.velviRa.DownloadCurriculumPostEventResponse
import com.dornerio.tbapp.models.moduleList.ModuleListBundle
import com.dornerio.tbapp.models.payment.ToPurchaseModel
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.payment.BasePaymentActivity
import com.dornerio.tbapp.ixmeZoPostPaymentScreen.activity.RenbeTixInfoActivity
import app.course.CourseDemoFragment
import app.velvira.VelviRaViewModel
import dailyplan.DailyPlanItemViewModel
import dailyplan.DailyPlanViewModelFactory
import de.greenrobot.event.EventBus
import helpers.DialogHelper
import app.course.ui2.SelvoLiaFragment
import selvolia.SelvoLiaViewModel
import app.common.FileDownloadHelper
import app.common.ViewHelper

/**
 * Extends BasePaymentActivity, so the payment hooks at the bottom override its transaction-success
 * and purchase-launch behaviour.
 */
class SelvoLiaActivity : BasePaymentActivity() {

    /**
     * Created lazily on first access and scoped to this activity, so the curriculum-download
     * result survives configuration changes.
     */
    private val velviRaViewModel: VelviRaViewModel by viewModels()
    /**
     * Starts false, so the menu shows the unenroll item until the view model reports a premium
     * course.
     */
    private var isPremium = false
    /**
     * Written by both the courseResponse and product observers; while it is null, a finished
     * download event downloads nothing.
     */
    private var curriculum: Curriculum? = null
    private var isSkillCourse = false
    private var toolbarTitle: String? = null
    /**
     * openFreeDemo checks isInitialized first, but the search click and the transaction-success
     * hook read it directly and throw if no product has arrived yet.
     */
    lateinit var product: Product
    private lateinit var selvoLiaViewModel: SelvoLiaViewModel
    /**
     * Replaced on every refresh; openSchedule always talks to the most recent instance.
     */
    private var fragment: SelvoLiaFragment? = null

    companion object {
        fun launch(context: Context, selvoLiaBundle: SelvoLiaBundle) {
            val intent = Intent(context, SelvoLiaActivity::class.java)
            intent.putExtra("selvoLiaBundle", selvoLiaBundle)
            context.startActivity(intent)
        }

        /**
         * The extra keys here must match the ones read by isLiveClassDeeplink, isLessonDeeplink
         * and getDailyPlanDate; the date extra is only added when non-null, so the reader then
         * returns null.
         */
        fun launchWithDeeplinks(
            context: Context,
            selvoLiaBundle: SelvoLiaBundle,
            isDeeplink: Boolean,
            isLessonDeeplink: Boolean,
            dateIfFromDailyPlan: String?
        ) {
            val intent = Intent(context, SelvoLiaActivity::class.java)
            intent.putExtra("selvoLiaBundle", selvoLiaBundle)
            intent.putExtra("isLiveClassDeeplink", isDeeplink)
            intent.putExtra("isLessonDeeplink", isLessonDeeplink)

            dateIfFromDailyPlan?.let {
                intent.putExtra("dateIfFromDailyPlanDeepLink", it)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Re-reads the intent on every access, so after setIntent in onNewIntent it yields the new
     * bundle; the !! throws if the extra is missing.
     */
    private val selvoLiaBundle: SelvoLiaBundle
        get() {
            return intent.getParcelableExtra("selvoLiaBundle")!!
        }

    /**
     * Builds a fresh fragment from the current isPremium and isSkillCourse values rather than
     * updating the existing one.
     */
    private fun refreshFragment() {
        initFragment()
    }

    private fun isLiveClassDeeplink(): Boolean {
        return if (intent.hasExtra("isLiveClassDeeplink")) intent.getBooleanExtra(
            "isLiveClassDeeplink",
            false
        ) else false
    }

    private fun isLessonDeeplink(): Boolean {
        return if (intent.hasExtra("isLessonDeeplink")) intent.getBooleanExtra(
            "isLessonDeeplink",
            false
        ) else false
    }

    /**
     * Renewal means enrolled via EMI but without access: access=false and enrolledViaEmi=true
     * gives isEmiFlow=true and isRenewalFlow=true, while access=true gives isRenewalFlow=false.
     */
    private fun handleCourseAccess(response: CourseAccessResponse) {
        selvoLiaViewModel.isEmiFlow = response.data.enrolledViaEmi
        selvoLiaViewModel.isRenewalFlow =
            !response.data.access && response.data.enrolledViaEmi
    }

    private fun hideLoading() {
        hideProgressDialog()
    }

    private fun showLoading() {
        showProgressDialog(getString(R.string.loading))
    }

    /**
     * Loading shows the progress dialog and Error only hides it; Success shares and then hides it.
     */
    private fun handleRequestResult(result: RequestResult<Any>) {
        when (result) {
            is RequestResult.Success -> {
                handleSuccess(result)
            }
            is RequestResult.Loading -> {
                showLoading()
            }
            is RequestResult.Error -> {
                hideLoading()
            }
        }
    }

    private fun handleSuccess(success: RequestResult.Success<Any>) {
        // The success data must be a String, or the cast throws ClassCastException before the
        // dialog is hidden.
        Common.share(false, this, selvoLiaBundle.title, success.data as String)
        hideProgressDialog()
    }

    /**
     * Success pops this screen via back; Loading shows no progress for this request.
     */
    private fun handleResult(result: RequestResult<Any>) {
        when (result) {
            is RequestResult.Success -> goBack()
            is RequestResult.Error -> showNetworkError()
            is RequestResult.Loading -> {}
        }
    }

    private fun showNetworkError() {
        Common.showToast(applicationContext, "Network problem,please try again, later")
    }

    private fun goBack() {
        onBackPressed()
    }

    private fun unenrollCourse() {
        // A null courseId does nothing here, whereas downloadCurriculum, shareCourse and
        // fetchProduct assert it with !! and throw.
        selvoLiaBundle.courseId?.let { selvoLiaViewModel.unenrollCourse(it) }
    }

    private fun downloadCurriculum() {
        velviRaViewModel.postDownloadCurriculumEvent(selvoLiaBundle.courseId!!)
    }

    private fun shareCourse() {
        selvoLiaViewModel.fetchCourseName(selvoLiaBundle.courseId!!)
    }

    private fun getDailyPlanDate(): String? {
        return if (intent.hasExtra("dateIfFromDailyPlanDeepLink")) intent.getStringExtra(
            "dateIfFromDailyPlanDeepLink"
        ) else null
    }

    private fun init() {
        initViewModel()
        initViewModelObservers()
    }

    /**
     * The date argument is null unless the launch came with the daily-plan extra.
     */
    private fun initFragment() {
        fragment =
            SelvoLiaFragment.newInstance(
                selvoLiaBundle,
                isPremium,
                isSkillCourse,
                getDailyPlanDate()
            )
        fragment?.let { DialogHelper.replaceFragment(this, R.id.container, it) }
    }

    private fun initViewModel() {
        selvoLiaViewModel =
            ViewModelProviders.of(this).get(SelvoLiaViewModel::class.java)
        val dailyPlanItemViewModel = ViewModelProviders.of(
            this,
            DailyPlanViewModelFactory(resources)
        ).get(DailyPlanItemViewModel::class.java)
    }

    private fun initViewModelObservers() {
        selvoLiaViewModel.requestResult.observe(this) {
            handleRequestResult(it)
        }

        selvoLiaViewModel.unenrollResult.observe(this) {
            // Null emissions are skipped by returning from the lambda.
            handleResult(it ?: return@observe)
        }

        selvoLiaViewModel.expiryCheckResult.observe(this) {
            // The second element of the pair is cast to Boolean; the whole pair is then posted on
            // the EventBus for other subscribers.
            isPremium = it.second as Boolean
            refreshFragment()
            if (!(it.second as Boolean)) showUnenrollOption()
            EventBus.getDefault().post(it)
        }

        selvoLiaViewModel.isSkillCourse.observe(this) {
            // Only stored here; it reaches the screen at the next refreshFragment, so a premium or
            // expiry emission that arrives earlier builds the fragment with the previous skill
            // flag.
            isSkillCourse = it
        }

        selvoLiaViewModel.isPremium.observe(this) {
            isPremium = it
            refreshFragment()
            // A non-premium course exposes the unenroll option.
            if (!it) showUnenrollOption()
        }

        selvoLiaViewModel.courseResponse.observe(this) {
            curriculum = it.data.product.classProperties.curriculum
            setTitles(it.data.product.titles)
            showDownloadCurriculum()
        }

        // Only the product is posted (courseResponse never is): its curriculum is the one the menu downloads.
        selvoLiaViewModel.product.observe(this) {
            product = it as Product
            toolbarTitle = product.titles
            curriculum = product.classProperties.curriculum
            showDownloadCurriculum()
        }

        selvoLiaViewModel.courseAccessResponse.observe(this) {
            handleCourseAccess(it)
        }

        // Only Success is handled; Loading and Error emissions are ignored.
        velviRaViewModel.downloadCurriculumResult.observe(this) {
            if (it is RequestResult.Success) onCurriculumDownloaded(it)
        }
    }

    /** As the selling page does: once the server has the download event, the course's curriculum PDF is downloaded. */
    private fun onCurriculumDownloaded(response: RequestResult.Success<*>) {
        val output = response.data
        // Comparing with true also treats a null success flag as failure.
        if (output is DownloadCurriculumPostEventResponse && output.success == true) {
            curriculum?.let {
                // Nothing is downloaded if no curriculum has been received from either observer.
                FileDownloadHelper.download(it.url, it.downloadFileName, this, FileDownloadHelper.getDownloadDirectory(),
                    selvoLiaBundle.courseId, selvoLiaBundle.title)
            }
        }
    }

    private fun showUnenrollOption() {
        // Before onCreateOptionsMenu runs, optionsMenu is null and this call does nothing;
        // onCreateOptionsMenu re-checks isPremium itself.
        optionsMenu?.let { it.findItem(R.id.unenroll_course).isVisible = true }
    }

    private fun fetchProduct() {
        selvoLiaViewModel.fetchProduct(selvoLiaBundle.courseId!!, this)
    }

    private fun showDownloadCurriculum() {
        optionsMenu?.let { it.findItem(R.id.download_course_curriculum).isVisible = true }
    }

    /**
     * Uses the nullable read, unlike the selvoLiaBundle getter, so a missing bundle only skips the
     * course id. If both flags are set, both activities are started, video first.
     */
    private fun handleDeeplinks() {
        val bundle = intent.getParcelableExtra<SelvoLiaBundle?>("selvoLiaBundle")

        if (isLiveClassDeeplink()) {
            bundle?.courseId?.let {
                CourseVideoActivity.startCourseVideo(
                    this,
                    it,
                    bundle.moduleId.orEmpty(),
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    false,
                    bundle.isSkillCourse
                )
            }
            // The fade transition is applied even when courseId is null and no activity was
            // started.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }

        if (isLessonDeeplink()) {
            LessonsExploreActivity.startCourseLesson(
                this,
                bundle?.courseId,
                bundle?.moduleId,
                bundle?.isSkillCourse ?: false
            )
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    private fun fetchCourseAccess() {
        selvoLiaBundle.courseId?.let { selvoLiaViewModel.getCourseAccessInfo(it) }
    }

    fun setTitles(titles: String) {
    }

    private fun setupToolbar() {
        // The toolbar id comes from the login module's resources; the title falls back to the
        // bundle title until a product sets toolbarTitle.
        val toolbar = findViewById<Toolbar>(com.dornerio.tbapp.login.R.id.toolbar_actionbar)
        ViewHelper.configureToolbar(
            toolbar,
            toolbarTitle ?: selvoLiaBundle.title,
            ""
        ).setOnClickListener { onBackPressed() }
        setSupportActionBar(toolbar)
    }

    fun openFreeDemo() {
        // Without a loaded product this only starts the fetch; the demo opens on a later call once
        // the product observer has set the field.
        if (::product.isInitialized) {
            val bundle = CourseDemoBundle(product)
            DialogHelper.replaceFragmentWithTag(
                this,
                R.id.container,
                CourseDemoFragment.newInstance(bundle, true),
                "Free Demo"
            )
        } else {
            fetchProduct()
        }
    }

    fun openSchedule() {
        fragment?.openScheduleTab()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Reconfigures the toolbar after the back stack pops, for example when leaving the Free
        // Demo fragment.
        setupToolbar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.purchased_course_activity)
        // Runs before init, so deeplinked activities are started ahead of the product and access
        // fetches.
        handleDeeplinks()
        // init must run before fetchProduct and fetchCourseAccess, because both use the lateinit
        // selvoLiaViewModel set in initViewModel.
        init()
        fetchProduct()
        fetchCourseAccess()
    }

    private var optionsMenu: Menu? = null

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        optionsMenu = menu
        inflater.inflate(R.menu.menu_course_share, menu)
        // Added in code rather than from the menu resource; onOptionsItemSelected handles its id.
        menu.add(Menu.NONE, R.id.course_resources, Menu.NONE, R.string.course_resources)
        if (!isPremium) {
            menu.findItem(R.id.unenroll_course).isVisible = true
        }

        // Returning true consumes the click, so onOptionsItemSelected is not called for search.
        menu.findItem(R.id.action_search).setOnMenuItemClickListener {
            selvoLiaBundle.courseId?.let { courseId ->
                val moduleListBundle = ModuleListBundle(
                    slug = "",
                    courseId = selvoLiaBundle.courseId,
                    moduleId = "",
                    searching = false,
                    isDeepLink = true,
                    scrollPosition = 0,
                    moduleItem = product,
                    moduleTitle = "",
                    isJoined = false,
                    deeplinkedModuleId = selvoLiaBundle.moduleId ?: "",
                    isCurrentOpest = true
                )
                // A null courseId skips the search entirely, since the bundle is only built inside
                // the let.
                val courseSearchBundle = CourseSearchBundle().apply {
                    this.courseId = courseId
                    this.moduleListBundle = moduleListBundle
                }
                CourseSearchActivity.start(
                    this@SelvoLiaActivity,
                    courseSearchBundle
                )
            }
            true
        }
        return true
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes the selvoLiaBundle getter and the deeplink flags read the new
        // extras. ViewModelProviders returns the same view model instance for this activity, so
        // its state carries over.
        setIntent(intent)
        // Only the view model and observers are set up again; no product or access fetch is issued
        // for the new intent.
        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.download_course_curriculum -> downloadCurriculum()
            R.id.share_course -> shareCourse()
            R.id.unenroll_course -> unenrollCourse()
            R.id.course_resources -> CourseResourceActivity.start(this, selvoLiaBundle.courseId, "video")
        }
        // Every item, handled or not, still goes to the superclass.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Refetches only when in the EMI flow and isFirstLoad is already false, for example on
        // returning from a payment screen.
        if (selvoLiaViewModel.isEmiFlow && !selvoLiaViewModel.isFirstLoad) {
            selvoLiaViewModel.isFirstLoad = false
            fetchProduct()
            fetchCourseAccess()
        }
    }

    override fun onUiChangeShowTransactionSuccess(message: Any?) {
        super.onUiChangeShowTransactionSuccess(message)
        // The view model is reset before the post-payment screen is launched, with a fixed state
        // of 2 and empty start time and icon.
        selvoLiaViewModel.resetState()
        RenbeTixInfoActivity.launch(
            context = this,
            courseId = product.id,
            courseTitle = product.titles,
            courseStartingTime = "",
            state = 2,
            courseIcon = "",
            isSelectPurchase = true
        )
    }

    override fun openAllPaymentActivity(purchaseModel: ToPurchaseModel) {
        openAllPaymentIntentContract.launch(
            purchaseModel.apply {
                // The purchase model is tagged with this screen label before it is handed to the
                // payment contract.
                screen = "Specific Course Internal"
            }
        )
    }
}
