/*
 * Routes an incoming deep-link Intent to a matching screen, or to the home flow when the link
 * can't be used. onCreate checks the network, builds DashboardViewModel, registers observers and
 * hands the launch intent to onNewIntent. routeIntent then classifies the Uri with
 * DeepLinkMatcher. It either starts a screen directly or asks the view model to resolve a slug,
 * and the answer comes back through a LiveData observer. courseType is state shared between the
 * request side and the result side. A Timer opens the home screen 20 seconds after each valid link
 * is routed unless onDestroy cancels it.
 */
package com.dornerio.tbapp.android.applink

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import app.chrome.ChromeTabLauncher
import app.deeplink.DeepLinkMatcher
import dashboard.DashboardViewModelFactory
import dashboard.DashboardViewModel
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TBApplication
import com.dornerio.tbapp.android.DashboardActivity
import com.dornerio.tbapp.android.blog.BlogActivity
import com.dornerio.tbapp.android.blog.BlogPostActivity
import com.dornerio.tbapp.android.courseScreen.CourseActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.LessonsExploreActivity
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.TestSeriesSectionsActivity
import com.dornerio.tbapp.exam_pages.activities.ExamInfoActivity
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.masterclass.ui.seriesDetails.SeriesDetailsTabActivity
import com.dornerio.tbapp.models.misc.TargetInfo
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.onboarding.versionB.main.OnboardingActivity
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.select.velviRa.VelviRaActivity
import com.dornerio.tbapp.ui.activities.selectLanguage.SelectLangActivity
import java.util.Timer
import java.util.TimerTask

class ApplinkActivity : AppCompatActivity() {
    /**
     * Set by handleCourseLink before the course-id request and read by handleSuccess when the
     * result arrives. While it is empty, handleSuccess opens nothing.
     */
    private var courseType = ""
    /**
     * The pending fallback task and its Timer are both kept so they can be cancelled on reschedule
     * or in onDestroy.
     */
    private var timerTask: TimerTask? = null
    private var fallbackTimer: Timer? = null
    /**
     * Initialised in onCreate only when the network is available. loadTestSeries and
     * loadCourseData assume it is already set, while resolveSlugAndRoute checks first.
     */
    lateinit var dashboardViewModel: DashboardViewModel

    private fun routeMasterClassUri(uri: Uri?) {
        if (uri == null) openHomeScreen(null)
        val segmentCount = DeepLinkMatcher.getPathSegmentCount(uri)
        // With 2 segments, the series is opened by the second segment (the first is the series
        // path). With 4, lessons explore gets segments 1 and 3. Any other count goes home.
        when (segmentCount) {
            2 -> {
                openSeriesDetailTabsByMasterClassSlug(DeepLinkMatcher.getPathSegmentAt(uri, 1))
            }
            4 -> {
                openLessonsExploreScreen(DeepLinkMatcher.getPathSegmentAt(uri, 1),DeepLinkMatcher.getPathSegmentAt(uri, 3))
            }
            else -> {
                openHomeScreen(null)
            }
        }
    }

    /**
     * Returns true only when the intent has a data Uri, its string form is non-empty and the path
     * has at least one segment. getIntentDataString runs before the null check, so an intent
     * without data still reads and clears the stored deep-link URL.
     */
    private fun hasValidDeepLink(intent: Intent): Boolean {
        val intentData = getIntentDataString(intent) ?: ""

        if (intent.data == null) {
            return false
        }
        if (TextUtils.isEmpty(intentData)) {
            return false
        }
        return DeepLinkMatcher.getPathSegmentCount(intent.data) >= 1
    }

    /**
     * No language selected leads to SelectLangActivity. No target info together with onboarding
     * not completed leads to OnboardingActivity. Any other case sets the locale if needed and
     * opens DashboardActivity. This activity is not finished here.
     */
    private fun openHomeScreen(uri: Uri?) {
        val intent: Intent
        if (Common.isLanguageSelected()) {

            val targetInfoList: List<TargetInfo?>? = MySharedPreferences.getTargetInfo()
            val language: Boolean = MySharedPreferences.isOnboardingCompleted()

            if (targetInfoList.isNullOrEmpty() && !language) {
                intent = Intent(this, OnboardingActivity::class.java)
            } else {
                ensureAppInitialized()
                intent = Intent(this, DashboardActivity::class.java)
            }

        } else {
            intent = Intent(this, SelectLangActivity::class.java)
        }

        // Passes the original link on so the destination can act on it.
        uri?.let { intent.data = it }

        startActivity(intent)
    }

    /**
     * Cancelling the old task and timer first leaves only the latest fallback pending. run
     * executes on the Timer's own thread, not the main thread.
     */
    private fun scheduleFallbackTimeout() {
        timerTask?.cancel()
        fallbackTimer?.cancel()
        val timer = Timer()
        fallbackTimer = timer
        val task = object : TimerTask() {
            override fun run() {
                openHomeScreen(null)
            }
        }
        // The home screen opens 20000 ms after the latest routed intent unless onDestroy cancels
        // the task first.
        timer.schedule(task, 20000L) // 20 seconds
        timerTask = task
    }

    /**
     * The default language and country are applied only when no locale has been set yet.
     */
    private fun ensureAppInitialized() {
        if (!TBApplication.isLocaleSet()) {
            val language = TBApplication.getDefaultLanguage()
            val country = TBApplication.getDefaultCountry()
            MySharedPreferences.setPrefLanguage(language)
            TBApplication.setLocale(this, country)
        }
    }

    private fun onLoading(result: RequestResult.Loading<*>) {
        // Show loading UI if needed
    }

    /** ------------------ HANDLE RESULT ------------------ **/
    private fun fallbackToHome(result: RequestResult.Error<*>) {
        val originalUri = intent?.data
        openHomeScreen(originalUri)
    }

    /**
     * Loading shows nothing. Success picks a screen by courseType. Error opens the home flow with
     * the current intent's data.
     */
    private fun dispatchResult(result: RequestResult<*>) = when (result) {
        is RequestResult.Loading<*> -> onLoading(result)
        is RequestResult.Success<*> -> handleSuccess(result)
        is RequestResult.Error<*> -> fallbackToHome(result)
    }

    /**
     * For example, courseType "normalcourse" with a value of 42 opens CourseActivity with id "42",
     * because the comparison ignores case. SelectCourse and MSelectCourse both open
     * VelviRaActivity, and any other type opens nothing.
     */
    private fun handleSuccess(success: RequestResult.Success<*>) {
        val id = success.value.toString()
        val type = courseType

        when {
            type.equals("SelectCourse", ignoreCase = true) -> openVelviRaActivity(id)
            type.equals("NormalCourse", ignoreCase = true) -> openCourseActivity(id)
            type.equals("MSelectCourse", ignoreCase = true) -> openVelviRaActivity(id)
        }
    }

    /**
     * courseType must be assigned before loadCourseData, because the result observer reads it
     * through handleSuccess.
     */
    private fun handleCourseLink(uri: Uri?) {

        if (uri == null) openHomeScreen(null)

        // Determine course type
        courseType = DeepLinkMatcher.getCourseTypeFromPath(uri)

        val rootSegment: String?
        val slug: String?

        // MSelectCourse has two path slugs → split them
        if (courseType.equals("MSelectCourse", ignoreCase = true)) {
            val parts = DeepLinkMatcher.splitOnlineCoachingSlug(uri)
            // Assumes the split returns at least two elements.
            rootSegment = parts[0]
            slug = parts[1]  // second slug
        } else {
            // Standard case: single slug
            rootSegment = DeepLinkMatcher.getRootSegment(uri)
            slug = if (courseType.equals("SelectCourse", ignoreCase = true)) {
                DeepLinkMatcher.getCoachingSlug(uri)
            } else {
                DeepLinkMatcher.getCourseSlugTrimmed(uri)
            }
        }

        loadCourseData(rootSegment, slug)
    }

    /** ------------------ FALLBACK FOR SLUG-ONLY LINKS ------------------ **/
    private fun resolveSlugAndRoute(intent: Intent) {
        val uri = intent.data
        val slug = DeepLinkMatcher.getPathSegmentAt(uri, 0)
        val childSlug = DeepLinkMatcher.getPathSegmentAt(uri, 1)
        if (!::dashboardViewModel.isInitialized) {
            initDashboardViewModel()
        }
        dashboardViewModel.getExamDetailsFromSlug(slug, childSlug)

        // Removing earlier observers first stops repeated intents from stacking observers that
        // would each route again.
        dashboardViewModel.getExamIdResult().removeObservers(this)
        // Status 1 opens exam info, and status 2 opens the link in a Chrome tab. Null or any other
        // value opens the home flow with the link.
        dashboardViewModel.getExamIdResult().observe(this) { status ->
            if (status != null && status == 1) {
                openExamInfo(slug, childSlug)
            } else if (status != null && status == 2) {
                val finalUri = uri ?: Uri.parse("https://home.example")
                openUrlInBrowser(finalUri)
            } else {
                openHomeScreen(uri)
            }
        }
    }

    private fun initDashboardViewModel() {
        val tbApplication = TBApplication.getInstance()
        dashboardViewModel = DashboardViewModelFactory.instance.create(this, tbApplication)

    }

    private fun openUrlInBrowser(uri: Uri) {
        val url = uri.toString()
        ChromeTabLauncher.openUrl(this, url)
    }

    private fun openExamInfo(slug: String, target_id: String?) {
        ExamInfoActivity.start(this, slug, target_id)
    }

    /**
     * A null id opens the home flow instead.
     */
    private fun openTestSeriesSection(id: String?) {
        id?.let {
            TestSeriesSectionsActivity.start(this, it)
        } ?: openHomeScreen(null)
    }

    private fun loadCourseData(rootSegment: String?, slug: String?) {
        // Null segments are sent as empty strings. The answer arrives through the
        // getCourseIdResult observer.
        dashboardViewModel.getCourseIdFromClassesSlug(rootSegment.orEmpty(), slug.orEmpty())
    }

    /** ------------------ ROUTER ------------------ **/
    private fun routeIntent(intent: Intent) {
        if (!hasValidDeepLink(intent)) {
            openHomeScreen(null)
            return
        }

        val uri = intent.data
        when (DeepLinkMatcher.getDeeplinkType(uri)) {
            "test-series" -> loadTestSeries(DeepLinkMatcher.getRootSegment(uri))
            "online-course", "online-coaching" -> handleCourseLink(uri)
            "blog" -> openBlogLink(uri)
            "master-class-series" -> routeMasterClassUri(uri)
            "app_deeplink", "home", "select" -> openHomeScreen(uri)
            // A web link to one video goes home, which plays it; any other link with no recognised
            // type is looked up by its first two path segments.
            null -> if (DeepLinkMatcher.isTbDynamicLinkForVideo(uri)) openHomeScreen(uri) else resolveSlugAndRoute(intent)
            else -> {}
        }
    }



    private fun openBlogLink(uri: Uri?) {

        if(uri == null) openHomeScreen(null)
        // A single path segment opens the blog list on its "For You" tab. Longer paths store the
        // full URL in preferences and open the post screen with the same Uri as an ACTION_VIEW
        // intent.
        when (DeepLinkMatcher.getPathSegmentCount(uri)) {
            1 -> BlogActivity.start(this, "For You")
            else -> {
                MySharedPreferences.setBlogDeepLinkUrl(uri.toString())
                val intent = Intent(this, BlogPostActivity::class.java).apply {
                    action = Intent.ACTION_VIEW
                    data = uri
                }
                startActivity(intent)
            }
        }
    }
    private fun loadTestSeries(slug: String) {
        // The resolved id comes back through the getTestSeriesId observer, which calls
        // openTestSeriesSection.
        dashboardViewModel.getTestSeriesIdFromSlug(slug)
    }

    private fun openSeriesDetailTabsByMasterClassSlug(slug: String?) {
        SeriesDetailsTabActivity.start(this, slug)
    }

    private fun openLessonsExploreScreen(slug: String, capsuleSlug: String) {
        LessonsExploreActivity.startFromMasterClass(this, slug, capsuleSlug, "")
    }

    /**
     * Registered once in onCreate and bound to this activity's lifecycle, so every later request
     * reports through these two observers.
     */
    private fun observeViewModel() {
        dashboardViewModel.getCourseIdResult().observe(this) { result -> dispatchResult(result) }
        dashboardViewModel.getTestSeriesId().observe(this) { id -> openTestSeriesSection(id) }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_router)
        // When offline, the home flow opens and no view model is created, so no routing happens.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            openHomeScreen(null)
            return
        }
        initDashboardViewModel()
        observeViewModel()
        // The launch intent goes through onNewIntent, so the first launch and later intents follow
        // the same path.
        onNewIntent(intent)
    }

    override fun onDestroy() {
        // Stops the pending fallback so it can't open the home screen after this activity is
        // destroyed.
        timerTask?.cancel()
        fallbackTimer?.cancel()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the intent so getIntent, which fallbackToHome and getIntentDataString use,
        // returns the latest intent.
        setIntent(intent)
        intent?.let {
            routeIntent(it)
            // The fallback is scheduled only after a valid link has been routed.
            if (hasValidDeepLink(it)) scheduleFallbackTimeout()
        } ?: openHomeScreen(null)
    }

    private fun openVelviRaActivity(id: String) {
        VelviRaActivity.start(this, id, false, false, "Home")

    }

    private fun openCourseActivity(id: String) {
        CourseActivity.start(this, "", id, false, 0, "")
    }

    /**
     * Returns "" when the intent is null or the activity was relaunched from history, so a recents
     * relaunch does not replay the link. Otherwise it returns the intent's data, or the stored
     * deep-link URL when there is no data. The stored URL is cleared as it is read, so it is used
     * once.
     */
    private fun getIntentDataString(intent: Intent?): String? {
        var intentString: String? = ""
        if (intent != null && (getIntent().flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            intentString = if (intent.data == null) {
                val finalIntent = MySharedPreferences.getDeepLinkUrl()
                MySharedPreferences.setDeepLinkUrl("")
                finalIntent
            } else {
                intent.data.toString()
            }
        }
        return intentString
    }
}
