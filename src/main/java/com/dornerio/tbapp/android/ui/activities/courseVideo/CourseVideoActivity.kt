/*
 * Hosts the course video player: it attaches a CourseVideoFragment built from the launch extras
 * and wires two activity-scoped view models, an event bus and the payment flow inherited from
 * BasePaymentActivity around it. onCreate registers the view-model observers first and then calls
 * triggerStart; the fragment and back bar are set up only when startEvent emits. Payment
 * completion, enrollment success and bus events all end in relaunchCourseVideo, which finishes
 * this screen and starts a fresh one from the same extras. The companion starters write the intent
 * extras that the private getters read back, so their keys must stay in step.
 */
package com.dornerio.tbapp.android.ui.activities.courseVideo

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import helpers.DialogHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.PurchasedEvent
import com.dornerio.tbapp.analytics.analytics_events.ScreenViewEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.PurchasedEventAttributes
import com.dornerio.tbapp.android.dailyquiz.attempt.DailyQuizAttemptActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes.IxbeVexNotesActivity
import com.dornerio.tbapp.android.ui.activities.cytaNo.CytaNoActivity
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.course.Product
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoNewBundle
import com.dornerio.tbapp.models.course.lesson.LessonBundle
import com.dornerio.tbapp.models.courseVideo.NextActivityDialogParams
import com.dornerio.tbapp.models.events.EventSuccess
import com.dornerio.tbapp.models.payment.ToPurchaseModel
import com.dornerio.tbapp.models.vault.RazorpayObject
import com.dornerio.tbapp.payment.BasePaymentActivity
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.test.TestQuestionsActivity
import com.dornerio.video_module.videoPlayer.OnVideoBackPressEvent
import course.module.TriggerViewModel
import course.video.CourseVideoFragment
import coursevideo.showcaseHelper
import de.greenrobot.event.EventBus
import course.videoselect.PaymentSuccessVideoSelect
import app.viewmodel.CoursePlayerViewModel

class CourseVideoActivity : BasePaymentActivity(), showcaseHelper.Listener {
    /**
     * Worked cases: a masterclass launch with parent_type "masterClassSeries" gives
     * "MasterclassSelectTab"; startCourseVideo and startLessonVideo always set parent_type
     * "class", so they give "SelectFreeDemo" whatever the section; a masterclass launch with
     * another parent type and no section_name gives "".
     */
    private val tabName: String
        get() = if (isFromMasterclass() && parentType == "masterClassSeries") "MasterclassSelectTab"
        else if (sectionName != "Free Demo" && parentType != "class") "" else "SelectFreeDemo"
    /**
     * These getters read the current intent on every access, so after setIntent in onNewIntent
     * they return the new extras; each is null when its key was not put.
     */
    private val sectionName
        get() = intent.getStringExtra("section_name")
    private val sectionId
        get() = intent.getStringExtra("section_id")
    private val productName
        get() = intent.getStringExtra("product_name")
    private val courseId get() = intent.getStringExtra("courseId")
    private val moduleId get() = intent.getStringExtra("moduleId")
    private val parentType get() = intent.getStringExtra("parent_type")
    private val instanceFrom get() = intent.getStringExtra("instance_from")
    private val courseName get() = intent.getStringExtra("course_name")
    private fun isFromMasterclass() = intent.getBooleanExtra("is_from_masterclass", false)
    private fun shouldShow() = intent.getBooleanExtra("should_show", false)

    /**
     * Set only by onPictureInPictureModeChanged and read only by the log in onResume.
     */
    private var isInPipMode = false
    /**
     * Stays null until startEvent fires and setupFragment runs, and also when the intent has no
     * extras; every use below is null-safe, so most handlers do nothing in that window.
     */
    private var courseVideoFragment: CourseVideoFragment? = null
    lateinit var sharedViewModel: TriggerViewModel
    lateinit var courseVideoSharedViewModel: CoursePlayerViewModel
    /**
     * Only ever set to true in this class, so after the first action-bar back it stays true for
     * the life of this instance.
     */
    private var isBackFromActionBar = false

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Reads the position stored by onSaveInstanceState; getLong returns 0 when the key was
        // never written because the player had no position.
        courseVideoFragment?.seekPosition = savedInstanceState.getLong("VideoActivity.POSITION")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Nothing is saved when the fragment or its player position is null.
        courseVideoFragment?.playerPosition?.let {
            outState.putLong("VideoActivity.POSITION", it)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.course_video_activity)
        setCurrentActivity(this)
        // View models must exist before observeViewModels, and observers are registered before
        // loadCourseData calls triggerStart.
        initViewModels()
        observeViewModels(savedInstanceState)
        loadCourseData()
    }

    fun setCurrentActivity(courseVideoActivity: CourseVideoActivity) {

    }

    private fun initViewModels() {
        sharedViewModel = ViewModelProvider(this)[TriggerViewModel::class.java]

        courseVideoSharedViewModel = ViewModelProvider(this)[CoursePlayerViewModel::class.java]
    }

    private fun observeViewModels(savedInstanceState: Bundle?) {
        // initContent runs on each startEvent emission, creating or re-finding the fragment.
        courseVideoSharedViewModel.startEvent.observe(this) {
            initContent(savedInstanceState)
        }

        // On recreation secondFlag is not observed, so a value already held by the LiveData is not
        // delivered again to a new observer and enrollment is not posted a second time.
        if (savedInstanceState == null)
            sharedViewModel.secondFlag.observe(this) {
                enrollInCourse()
            }

        courseVideoSharedViewModel.title.observe(this) {
            it?.let { setupTitleActionBar(it) }

        }

        courseVideoSharedViewModel.nextActivityParams.observe(this) {
            it?.let { openNextActivity(it) }

        }

    }

    /**
     * Shows the progress dialog that onPostCourseEnrollmentSuccess hides; with no courseId extra
     * the dialog is shown but no enrollment request is posted.
     */
    fun enrollInCourse() {
        showLoading()
        courseId?.let { postCourseEnrollment(it) }
    }

    private fun loadCourseData() {
        courseVideoSharedViewModel.triggerStart()
    }

    private fun initContent(savedInstanceState: Bundle?) {
        setupFragment(savedInstanceState)
        setupBackActionBar()
    }

    /**
     * On a fresh start the fragment is created from all intent extras and added under its simple
     * class name; after recreation the FragmentManager has already restored it, so it is looked up
     * by that same tag instead of adding a second copy.
     */
    private fun setupFragment(savedInstanceState: Bundle?) {
        val bundle = intent.extras
        if (bundle != null) {
            if (savedInstanceState == null) {
                courseVideoFragment = CourseVideoFragment.newInstance(bundle)
                courseVideoFragment?.let {
                    supportFragmentManager
                        .beginTransaction()
                        .replace(
                            R.id.course_video_activity_fl,
                            it,
                            CourseVideoFragment::class.java.simpleName
                        )
                        .commit()
                }
            } else {
                courseVideoFragment =
                    supportFragmentManager.findFragmentByTag(CourseVideoFragment::class.java.simpleName) as CourseVideoFragment?
            }
        }
    }

    /**
     * Held so onStop can dismiss the showcase opened in onStart.
     */
    private var showcase: showcaseHelper? = null

    override fun onStart() {
        super.onStart()
        // isStarted lives in the companion, so this flag is shared by every instance of this
        // activity.
        isStarted = true
        showShowcase()
        EventBus.getDefault().register(this)
    }

    private fun showShowcase() {
        if (isStarted)
            // Posting onto the root view defers the showcase until the view's message queue runs,
            // after the layout set in onCreate is attached; if the root view is absent nothing is
            // shown.
            findViewById<ConstraintLayout>(R.id.root)?.post {
                startShowcase()
            }
    }

    private fun startShowcase() {
        showcase = showcaseHelper(this).show()
        showcase?.setListener(this)
    }

    /**
     * Stamps the screen and tab name on the purchase model before handing it to the payment
     * contract, so analytics on the payment screen know where the purchase began.
     */
    override fun openAllPaymentActivity(purchaseModel: ToPurchaseModel) {
        purchaseModel.run {
            screen = "CourseVideo"
            tabName = this@CourseVideoActivity.tabName
            openAllPaymentIntentContract.launch(purchaseModel)
        }
    }

    override fun onCompletePaymentResponse(hashMap: Any?) {
        super.onCompletePaymentResponse(hashMap)
        try {
            razorpayObject = this.razorpayObject
            // isOnOffer is set from the pass offer metadata, defaulting to false when the metadata
            // or its flag is null; nothing changes when tbPass is null.
            razorpayObject.tbPass?.apply {
                razorpayObject.isOnOffer =
                    testPassOffersMetadata?.isOfferAvailable ?: false
            }
            // Tells any bus subscriber that a purchase succeeded, then logs analytics; any
            // exception here is only logged and does not reach the payment flow.
            EventBus.getDefault().post(PaymentSuccessVideoSelect(true))
            sendPurchasedEvents(razorpayObject)
        } catch (e: Exception) {
            Log.e("VelviRaActivity", "onPaymentSuccessError")
        }
    }

    /**
     * Non-course entities open notes by parent id and type; course lessons open them by course id
     * with the demo flag.
     */
    private fun openNotesActivity(nextActivityDialogParams: NextActivityDialogParams) {
        with(nextActivityDialogParams) {
            if (isFromNonCourseEntity)
                IxbeVexNotesActivity.startNonCourseNotes(
                    this@CourseVideoActivity,
                    moduleId,
                    lessonId,
                    parentType,
                    parentId,
                    moduleName
                )
            else
                IxbeVexNotesActivity.startLessonNotes(
                    this@CourseVideoActivity,
                    courseId,
                    moduleId,
                    lessonId,
                    moduleName,
                    courseName,
                    isDemoLesson
                )
        }
    }

    private fun openPracticeActivity(nextActivityDialogParams: NextActivityDialogParams) {
        with(nextActivityDialogParams) {
            if (isFromNonCourseEntity) {
                // Non-course practice has no course, so the course fields are empty strings, and
                // the parent id and type travel both in this bundle and in the lesson bundle
                // marked as master.
                val cytaNoNewBundle = CytaNoNewBundle(
                    "",
                    moduleId,
                    null,
                    null,
                    "",
                    true,
                    "",
                    isFromVideo = true,
                    parentId = parentId,
                    parentType = parentType
                )
                CytaNoActivity.startWithLesson(
                    this@CourseVideoActivity,
                    cytaNoNewBundle,
                    true,
                    LessonBundle(
                        lessonId = lessonId,
                        courseId = "",
                        parentId = parentId,
                        parentType = parentType,
                        isFromMaster = true
                    )
                )
            } else {
                // Course practice passes courseId in both the first and last positions of the
                // bundle and in the lesson bundle.
                val cytaNoNewBundle = CytaNoNewBundle(
                    courseId,
                    moduleId,
                    null,
                    null,
                    courseName,
                    true,
                    courseId
                )
                CytaNoActivity.startWithLesson(
                    this@CourseVideoActivity,
                    cytaNoNewBundle,
                    true,
                    LessonBundle(
                        lessonId = lessonId,
                        courseId = courseId
                    )
                )
            }
        }
    }

    /**
     * Both branches label the result screen "Quiz Analysis"; only the course branch passes maxQ
     * and the module name, and courseId is passed twice.
     */
    private fun openQuizActivity(nextActivityDialogParams: NextActivityDialogParams) {
        with(nextActivityDialogParams) {
            if (isFromNonCourseEntity)
                DailyQuizAttemptActivity.startNonCourseQuiz(
                    this@CourseVideoActivity,
                    moduleId,
                    lessonId,
                    parentId,
                    parentType,
                    "Quiz Analysis"
                )
            else
                DailyQuizAttemptActivity.startCourseQuiz(
                    this@CourseVideoActivity,
                    moduleId,
                    courseId,
                    lessonId,
                    courseId,
                    courseName,
                    false,
                    maxQ,
                    moduleName,
                    "Quiz Analysis",
                    true
                )
        }
    }

    /**
     * The module id travels as the test id; the lesson is identified by parent id and type for
     * non-course entities, or by course_id otherwise.
     */
    private fun openTestActivity(nextActivityDialogParams: NextActivityDialogParams) {
        val intent = Intent(this@CourseVideoActivity, TestQuestionsActivity::class.java)
        with(nextActivityDialogParams) {
            intent.apply {
                putExtra("test_id", moduleId)
                putExtra("test_activity_exam", courseId)
                putExtra("from", "Live Courses Notes")
                putExtra("lesson_id", lessonId)
                putExtra("is_from_lessons", true)
                if (isFromNonCourseEntity) {
                    putExtra("parent_id", parentId)
                    putExtra("parent_type", parentType)
                } else {
                    putExtra("course_id", courseId)
                }
            }
        }
        startActivity(intent)
    }

    /**
     * This screen is finished before the next lesson starts, so the new video is a fresh instance
     * of this activity; non-course entities use the masterclass starter with parent id and type.
     */
    private fun openVideoActivity(nextActivityDialogParams: NextActivityDialogParams) {
        finish()
        with(nextActivityDialogParams) {
            if (!isFromNonCourseEntity)
                startLessonVideo(
                    this@CourseVideoActivity,
                    courseId,
                    moduleId,
                    lessonId,
                    courseName,
                    isSkillCourse = isSkillCourse
                )
            else startMasterclassVideo(
                this@CourseVideoActivity,
                moduleId, parentId, parentType, lessonId, courseName, isSkillCourse = isSkillCourse
            )
        }
    }


    /**
     * Maps the next entity type to a screen: "Video", "Doubt Class" and "Live Class" open a video,
     * and "Practice", "Quiz", "Notes" and "Test" open their own screens. Every branch finishes
     * this screen, so an unknown type, such as "Assignment", simply closes the player.
     */
    private fun openNextActivity(nextActivityDialogParams: NextActivityDialogParams) {
        val entityType = nextActivityDialogParams.entityType
        if (entityType.equals("Video") || entityType.equals("Doubt Class")
            || entityType.equals("Live Class") || entityType.equals("Doubt Class")
        ) {
            openVideoActivity(nextActivityDialogParams)
            finish()
        } else if (entityType.equals("Practice")) {
            openPracticeActivity(nextActivityDialogParams)
            finish()
        } else if (entityType.equals("Quiz")) {
            openQuizActivity(nextActivityDialogParams)
            finish()
        } else if (entityType.equals("Notes")) {
            openNotesActivity(nextActivityDialogParams)
            finish()
        } else if (entityType.equals("Test")) {
            openTestActivity(nextActivityDialogParams)
            finish()
        } else {
            finish()
        }
    }

    /**
     * Pausing here stops playback once the screen is no longer visible; unregistering pairs with
     * the register in onStart, so bus events arrive only while started.
     */
    override fun onStop() {
        super.onStop()
        courseVideoFragment?.pauseVideo()
        isStarted = false
        showcase?.dismiss()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called by EventBus on the main thread; both paid and free completion close the fragment's
     * sheets and reopen the screen.
     */
    fun onEventMainThread(eventSuccess: EventSuccess) {
        if (eventSuccess.type == EventSuccess.TYPE.PAYMENT_COMPLETED || eventSuccess.type == EventSuccess.TYPE.PAYMENT_COMPLETED_FREE) {
            courseVideoFragment?.dismissAllSheets()
            relaunchCourseVideo()
        }
    }

    override fun onPostCourseEnrollmentSuccess() {
        super.onPostCourseEnrollmentSuccess()
        hideProgressDialog()
        relaunchCourseVideo()
    }

    /**
     * Reopens with startCourseVideo from the current extras, so lesson and masterclass flags are
     * not carried over and isSkillCourse falls back to false. If courseId or moduleId is null the
     * screen finishes and nothing is started.
     */
    private fun relaunchCourseVideo() {
        finish()
        courseId?.let { courseIdCaptured ->
            moduleId?.let { moduleIdCaptured ->
                startCourseVideo(
                    this,
                    courseIdCaptured,
                    moduleIdCaptured,
                    shouldShow(),
                    instanceFrom,
                    courseName,
                    sectionId,
                    productName,
                    sectionName
                )
            }
        }
    }

    /**
     * Guards against logging one transaction twice: the id is compared, ignoring case, with the
     * last stored one, and a repeat is sent to Crashlytics as a non-fatal exception instead of an
     * event.
     */
    fun sendPurchasedEvents(razorpayObject: RazorpayObject) {
        if (razorpayObject.transId.equals(MySharedPreferences.getLastTransactionId(), true)) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            val message =
                "PurchaseEvent fired multiple times : tid = " + razorpayObject.transId + ", userId = " + MySharedPreferences.getUserId()
            crashlytics.recordException(Exception(message))
            return
        }

        // The id is stored before the courseResponse check, so a payment with no course response
        // still counts as seen for the next call.
        MySharedPreferences.setLastTransactionId(razorpayObject.transId)

        if (razorpayObject.courseResponse == null)
            return

        val product: Product =
            razorpayObject.courseResponse.data.product

        // For titles "Physics" the screen view is "Specific Select Course - Physics".
        val courseName =
            "Specific Select Course - {courseName}".replace("{courseName}", product.titles)
        Analytics.logScreenView(ScreenViewEvent(courseName), this)

        val purchaseProperty = PurchasedEventAttributes().apply {
            transID = razorpayObject.transId
            productName = product.titles
            productID = product.id
            // The amount is divided by 100 before the conversion to Double.
            finalAmount = (razorpayObject.amount / 100).toDouble()
            isEcard = "false"
            coupon =
                razorpayObject.courseResponse.couponCode
            currency = razorpayObject.currency
            // Any "{courseName}" placeholder in the current screen name is replaced with the
            // product title.
            screen = Analytics.getCurrentScreenName().replace(
                "{courseName}",
                product.titles
            )
            productCategory = "selectCourse"
            productType = "selectCourse"
            tabName = this@CourseVideoActivity.tabName
        }

        Analytics.logEvent(PurchasedEvent(purchaseProperty), this)
    }

    /**
     * Both action-bar setups route back through setBackFromActionBar(true) first, so onBackPressed
     * can tell it came from the bar and bring the launcher task forward instead of entering
     * picture-in-picture.
     */
    private fun setupBackActionBar() {
        val title = getString(R.string.back)
        DialogHelper.setupActionBar(
            this, title, ""
        ) {
            setBackFromActionBar(true)
            onBackPressed()
        }
    }

    /**
     * Replaces the plain back bar with the title emitted by the view model.
     */
    private fun setupTitleActionBar(title: String) {
        DialogHelper.setupActionBar(this, title, "") {
            setBackFromActionBar(true)
            onBackPressed()
        }
    }

    override fun onResume() {
        // Logged on each resume, including a return from another screen or from
        // picture-in-picture.
        Analytics.logScreenView(ScreenViewEvent("CourseVideo"), this)

        super.onResume()
        if (isInPipMode)
            Log.d("PIPMODE", "onResume = isInPIPMode = $isInPipMode")
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration?
    ) {

        // The fragment is told of the change before super, so its player UI adapts to the new
        // mode.
        isInPipMode = isInPictureInPictureMode

        courseVideoFragment?.onPictureInPictureChanged(isInPictureInPictureMode, newConfig)
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
    }

    /**
     * Does nothing when the fragment is absent. From API 24 on, with PiP allowed, not already in
     * PiP and a live player, back either moves the launcher task forward (action-bar back or
     * tablet) or asks the fragment to enter PiP, and this activity stays alive in both cases.
     * Otherwise the whole task is removed and the launcher task is brought forward.
     */
    override fun onBackPressed() {
        val byteArrayOutputStream = courseVideoFragment ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (byteArrayOutputStream.isPipPermissionGranted && !byteArrayOutputStream.isPipMode && byteArrayOutputStream.playerController?.player != null) {
                if (isBackFromActionBar || byteArrayOutputStream.isTabletMode) {
                    bringLauncherToFront(this)
                    return
                } else
                    courseVideoFragment?.enterPipIfPossible()
                return
            }
        }
        finishAndRemoveTask()
        bringLauncherToFront(this)
    }

    /**
     * Reroutes a new launch into a fresh instance and finishes this one. is_from_lesson true with
     * is_from_masterclass starts a masterclass video, true without it starts a lesson video, and
     * false or missing starts the course video; the required ids are unwrapped with !!.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        val extras = intent!!.extras
        val isFromLesson = extras?.getBoolean("is_from_lesson")
        val isMasterClass = extras?.getBoolean("is_from_masterclass") == true
        isFromLesson?.run {
            if (this) {
                if (isMasterClass)
                    startMasterclassVideo(
                        this@CourseVideoActivity,
                        extras?.getString("moduleId")!!,
                        extras.getString("parent_id")!!,
                        extras.getString("parent_type")!!,
                        extras.getString("lesson_id")!!,
                        extras.getString("course_name"),
                        isSkillCourse = extras.getBoolean("isSkillCourse", false)
                    )
                else
                    startLessonVideo(
                        this@CourseVideoActivity,
                        extras?.getString("courseId")!!,
                        extras.getString("moduleId")!!,
                        extras.getString("lesson_id")!!,
                        extras.getString("course_name"),
                        isSkillCourse = extras.getBoolean("isSkillCourse", false)
                    )
            } else {
                startCourseVideo(
                    this@CourseVideoActivity,
                    extras?.getString("courseId")!!,
                    extras.getString("moduleId")!!,
                    extras.getBoolean("should_show"),
                    extras.getString("instance_from"),
                    extras.getString("course_name"),
                    extras.getString("section_id"),
                    extras.getString("product_name"),
                    extras.getString("section_name"),
                    isSkillCourse = extras.getBoolean("isSkillCourse", false)
                )
            }
        } ?: run {
            startCourseVideo(
                this@CourseVideoActivity,
                extras?.getString("courseId")!!,
                extras.getString("moduleId")!!,
                extras.getBoolean("should_show"),
                extras.getString("instance_from"),
                extras.getString("course_name"),
                extras.getString("section_id"),
                extras.getString("product_name"),
                extras.getString("section_name"),
                isSkillCourse = extras.getBoolean("isSkillCourse", false)
            )
        }
        finish()
    }

    /**
     * Pressing home or switching apps enters PiP only in portrait; when the fragment is null the
     * comparison is false and nothing happens.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        if (courseVideoFragment?.isLandScape == false) {
            courseVideoFragment?.enterPipIfPossible()
        }
    }

    /**
     * Bus event from the player's own back control: in landscape it only returns to portrait,
     * otherwise it closes the task like a plain back.
     */
    fun onEventMainThread(onVideoBackPressEvent: OnVideoBackPressEvent) {
        if (onVideoBackPressEvent.isLandScape) {
            courseVideoFragment?.resetOrientationToPortrait()
        } else {
            finishAndRemoveTask()
            bringLauncherToFront(this)
        }
    }

    /**
     * Moves to the front the first task of this app whose base intent has the launcher category;
     * if none matches, nothing happens.
     */
    private fun bringLauncherToFront(context: Context) {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // getAppTasks() is available since API 21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (task in am.appTasks) {

                val categories = task.taskInfo.baseIntent.categories

                if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {

                    task.moveToFront()
                    return
                }
            }
        }
    }

    fun showLoading() {
        showProgressDialog(null)
    }

    /**
     * markFirst is always called; a PaymentSuccessVideoSelect event is posted only when the
     * payload is a Boolean.
     */
    override fun onUiChangeShowTransactionSuccess(hashMap: Any?) {
        super.onUiChangeShowTransactionSuccess(hashMap)
        sharedViewModel.markFirst()
        if (hashMap is Boolean)
            EventBus.getDefault().post(PaymentSuccessVideoSelect(hashMap))
    }

    /**
     * Forwards the playback index to the view model only when the fragment exists and is not
     * locked.
     */
    override fun onPlaybackPosition(position: Int) {
        val fragment = courseVideoFragment
        if (fragment != null && !fragment.isLocked())
            courseVideoSharedViewModel.setSelectedIndex(position)
    }

    /* Remembers that back was pressed from the action bar, so that back brings
    * the launcher task to front instead of entering picture-in-picture
    * */
    private fun setBackFromActionBar(backFromActionBar: Boolean) {
        isBackFromActionBar = backFromActionBar
    }

    /**
     * Only request 600 handles payment results: any result code other than 602 or 603 shows the
     * failure message. Request 1000 with RESULT_OK shows the enrolment toast, and other results
     * are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 600) {
            // 602 sends the purchase events, 603 retries the checkout with the saved payment response
            if (resultCode == 602) {
                try {
                    razorpayObject = this.razorpayObject
                    sendPurchasedEvents(razorpayObject)
                } catch (e: Exception) {
                    Log.e("VelviRaActivity", "onPaymentSuccessError")
                }
            } else if (resultCode == 603) {
                // Retries only when a previous payment response was kept.
                if (paymentResponse != null)
                    setupRazorpayCheckout(paymentResponse!!)
            } else Common.showMessage(
                this,
                getString(R.string.transaction_could_not_be_completed)
            )
        } else if (requestCode == 1000 && resultCode == RESULT_OK) {
            Toast.makeText(this@CourseVideoActivity, "Course Enrolled Successfully", Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        /**
         * Shared by all instances, so one instance's onStop clears it for the others too.
         */
        private var isStarted = false
        /**
         * Starts the course-level video; parent_type is fixed to "class" and parent_id to
         * courseId. course_name and product_name are left out when null, while section_id and
         * section_name are put even when null. instance_from "deeplink" adds
         * FLAG_ACTIVITY_NEW_TASK so the activity starts in a new task.
         */
        fun startCourseVideo(
            context: Context,
            courseId: String,
            moduleId: String,
            shouldShow: Boolean,
            instanceFrom: String?,
            courseName: String?,
            sectionId: String?, productName: String?, sectionName: String?,
            isSavedNotesActivity: Boolean = false,
            isSkillCourse: Boolean = false
        ) {

            val intent = Intent(context, CourseVideoActivity::class.java)
            val bundle = Bundle()
            bundle.putString("courseId", courseId)
            bundle.putString("moduleId", moduleId)
            bundle.putString("instance_from", instanceFrom)
            if (instanceFrom == "deeplink")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            courseName?.let { bundle.putString("course_name", courseName) }
            bundle.putString("section_id", sectionId)
            productName?.let { bundle.putString("product_name", productName) }
            bundle.putBoolean("should_show", shouldShow)
            bundle.putString("section_name", sectionName)
            bundle.putBoolean("is_from_lesson", false)
            bundle.putBoolean("is_from_masterclass", false)
            bundle.putString("parent_type", "class")
            bundle.putString("parent_id", courseId)
            bundle.putBoolean("SavedNotesActivity", isSavedNotesActivity)
            bundle.putBoolean("isSkillCourse", isSkillCourse)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * Starts one lesson of a course with is_from_lesson true; no section, product or
         * should_show extras are written, so shouldShow() reads false.
         */
        fun startLessonVideo(
            context: Context,
            courseId: String,
            moduleId: String,
            lessonId: String,
            courseName: String?, isSavedNotesActivity: Boolean = false,
            isSkillCourse: Boolean = false
        ) {
            val intent = Intent(context, CourseVideoActivity::class.java)
            val bundle = Bundle()
            bundle.putString("courseId", courseId)
            bundle.putString("moduleId", moduleId)
            courseName?.let {
                bundle.putString("course_name", courseName)
            }
            bundle.putBoolean("is_from_lesson", true)
            bundle.putBoolean("is_from_masterclass", false)
            bundle.putString("parent_type", "class")
            bundle.putString("parent_id", courseId)
            bundle.putBoolean("SavedNotesActivity", isSavedNotesActivity)
            bundle.putString("lesson_id", lessonId)
            bundle.putBoolean("isSkillCourse", isSkillCourse)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * Writes no courseId, so courseId reads null for masterclass launches and both
         * enrollInCourse and relaunchCourseVideo post and start nothing.
         */
        fun startMasterclassVideo(
            context: Context,
            moduleId: String,
            parentId: String,
            parentType: String,
            lessonId: String,
            courseName: String?,
            isSavedNotesActivity: Boolean = false,
            chapterName: String = "",
            isNotEnrolled: Boolean = false,
            isSkillCourse: Boolean = false
        ) {

            val intent = Intent(context, CourseVideoActivity::class.java)
            val bundle = Bundle()
            bundle.putString("moduleId", moduleId)
            bundle.putString("parent_id", parentId)
            bundle.putString("parent_type", parentType)
            bundle.putString("course_name", courseName)
            bundle.putBoolean("is_from_lesson", true)
            bundle.putBoolean("is_from_masterclass", true)
            bundle.putString("lesson_id", lessonId)
            bundle.putString("chapter_title", chapterName)
            bundle.putBoolean("SavedNotesActivity", isSavedNotesActivity)
            bundle.putBoolean("is_not_enrolled", isNotEnrolled)
            bundle.putBoolean("isSkillCourse", isSkillCourse)
            intent.putExtras(bundle)

            context.startActivity(intent)
        }

        /**
         * Same extras as the masterclass starter plus the exam flag and name, but no
         * is_not_enrolled, and every argument must be passed.
         */
        fun startExamVideo(
            context: Context,
            moduleId: String,
            parentId: String,
            parentType: String,
            lessonId: String,
            courseName: String?,
            isSavedNotesActivity: Boolean,
            chapterName: String,
            examName: String,
            isSkillCourse: Boolean,
        ) {

            val intent = Intent(context, CourseVideoActivity::class.java)
            val bundle = Bundle()
            bundle.putString("moduleId", moduleId)
            bundle.putString("parent_id", parentId)
            bundle.putString("parent_type", parentType)
            bundle.putString("course_name", courseName)
            bundle.putBoolean("is_from_lesson", true)
            bundle.putBoolean("is_from_masterclass", true)
            bundle.putString("lesson_id", lessonId)
            bundle.putString("chapter_title", chapterName)
            bundle.putBoolean("SavedNotesActivity", isSavedNotesActivity)
            bundle.putBoolean("is_from_exam_screen", true)
            bundle.putString("examName", examName)
            bundle.putBoolean("isSkillCourse", isSkillCourse)
            intent.putExtras(bundle)

            context.startActivity(intent)
        }
        /**
         * Lesson launch marked with is_from_lesson_ext_list; no course name is written, so
         * courseName reads null.
         */
        fun startLessonExtVideo(
            context: Context,
            courseId: String,
            moduleId: String,
            lessonId: String,
            isSkillCourse: Boolean = false
        ) {
            val intent = Intent(context, CourseVideoActivity::class.java)
            val bundle = Bundle()
            bundle.putString("courseId", courseId)
            bundle.putString("moduleId", moduleId)
            bundle.putBoolean("is_from_lesson", true)
            bundle.putBoolean("is_from_masterclass", false)
            bundle.putString("parent_type", "class")
            bundle.putString("parent_id", courseId)
            bundle.putBoolean("is_from_lesson_ext_list", true)
            bundle.putString("lesson_id", lessonId)
            bundle.putBoolean("isSkillCourse", isSkillCourse)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
