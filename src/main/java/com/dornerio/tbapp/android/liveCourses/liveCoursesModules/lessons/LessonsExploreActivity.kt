/*
 * Hosts a lesson-exploration screen whose launchers pack ids and flags into an Intent. onCreate
 * builds the activity-scoped shared view model, copies the extras into companion fields, wires the
 * enrolment observer, places a fragment built from the same extras, then runs onNewIntent to jump
 * straight into a video for deep-link launches. Payment and enrolment callbacks inherited from
 * BasePaymentActivity show or hide the loading dialog and relaunch the screen so it reloads.
 * EventBus events are received only between onStart and onStop, and destruction posts refresh
 * events to other screens.
 */
package com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider

import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.events.EventLessonExplore
import com.dornerio.tbapp.models.events.EventSuccess
import com.dornerio.tbapp.models.exam.examScreen.ClassToReload
import com.dornerio.tbapp.models.exam.examScreen.RefreshFragment
import com.dornerio.tbapp.models.payment.ToPurchaseModel
import com.dornerio.tbapp.payment.BasePaymentActivity

import de.greenrobot.event.EventBus

import lessons2.LessonsExploreFragment
import lessons2.LessonsExploreSharedViewModel

class LessonsExploreActivity : BasePaymentActivity() {

    /**
     * Stays null when the launching intent has no extras, so the coupon and payment handlers that
     * dismiss its dialogs then do nothing.
     */
    private var exploreFragment: LessonsExploreFragment? = null

    /**
     * Assigned first in init, so anything touching it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var lessonExploreSharedViewModel: LessonsExploreSharedViewModel

    /**
     * Set by the payment-completed event so that the enrolment success callback does not relaunch
     * the screen a second time.
     */
    private var paymentCompleted = false

    companion object {

        /**
         * These fields live in the companion, so they outlive any one instance and are shared by
         * every launch. readIntentExtras clears isVideoDeeplink first; other fields are overwritten
         * only when their key is present, so a launch without a key keeps the previous launch's value.
         */
        private var isVideoDeeplink = false
        private var videoId: String? = ""
        private var moduleId: String = ""
        private var parentId: String = ""
        private var parentType: String = ""
        /** False for a launch that asks the lesson's next module not to start by itself (should_auto_start). */
        private var shouldAutoStart = true

        /**
         * Since readIntentExtras resets shouldAutoStart to true whenever extras exist, this
         * reports only the most recent launch: true after startWithAutoStart, false after the
         * other launchers.
         */
        fun isAutoStartBlocked() = !shouldAutoStart

        fun getIsVideoDeeplink(): Boolean {
            return isVideoDeeplink
        }

        /**
         * Carries no parent ids or deep-link flags; reopenActivity relaunches through this with
         * only the current course and module ids.
         */
        fun startCourseLesson(
            context: Context,
            courseId: String?,
            moduleId: String?,
            isSkillCourse: Boolean = false,
        ) {
            val intent = Intent(context, LessonsExploreActivity::class.java).apply {
                putExtra("module_id", moduleId)
                putExtra("course_id", courseId)
                putExtra("is_from_masterclass", false)
                putExtra("isSkillCourse", isSkillCourse)
            }
            context.startActivity(intent)
        }

        fun startFromMasterClass(
            context: Context,
            masterClassId: String,
            lessonId: String,
            masterClassSeriesName: String?,
            pitchId: String? = null,
            isVideoDeeplink: Boolean = false,
            videoId: String? = null,
            isSkillCourse: Boolean = false,
        ) {
            val intent = Intent(context, LessonsExploreActivity::class.java).apply {
                putExtra("module_id", lessonId)
                putExtra("parent_id", masterClassId)
                putExtra("pitch_id", pitchId)
                putExtra("is_from_masterclass", true)
                putExtra("parent_type", "masterClassSeries")
                putExtra("masterClassSeriesName", masterClassSeriesName)
                putExtra("isVideoDeeplink", isVideoDeeplink)
                putExtra("videoId", videoId)
                putExtra("isSkillCourse", isSkillCourse)
            }

            // With an Activity context the launch uses request code 110 so that activity gets a
            // result; other contexts start it plainly.
            if (context is Activity) {
                context.startActivityForResult(intent, 110)
            } else
                context.startActivity(intent)
        }

        /**
         * Nullable arguments are flattened to empty strings or false before being stored. A null
         * examName also differs from the empty default, so it adds from_exam_screen while
         * exam_name is stored empty.
         */
        fun startFromGalveVan(
            context: Context,
            parentId: String,
            lessonId: String,
            masterClassSeriesName: String?,
            category: String? = "",
            screen: String? = "",
            examName: String? = "",
            isSaved: Boolean? = false,
            isVideoDeeplink: Boolean = false,
            videoId: String? = null,
        ) {
            val intent = Intent(context, LessonsExploreActivity::class.java).apply {
                putExtra("module_id", lessonId)
                putExtra("parent_id", parentId)
                putExtra("is_from_masterclass", true)
                putExtra("parent_type", "galveVan")
                if (examName != "") {
                    putExtra("from_exam_screen", true)
                }
                putExtra("masterClassSeriesName", masterClassSeriesName ?: "")
                putExtra("category", category ?: "")
                putExtra("screen", screen ?: "")
                putExtra("isSaved", isSaved ?: false)
                putExtra("exam_name", (examName ?: ""))
                putExtra("isVideoDeeplink", isVideoDeeplink)
                putExtra("videoId", videoId)
            }
            context.startActivity(intent)
        }

        /**
         * Puts should_auto_start false, which makes isAutoStartBlocked return true while this
         * launch's values are current.
         */
        fun startWithAutoStart(context: Context, courseId: String?, moduleId: String?) {
            val intent = Intent(context, LessonsExploreActivity::class.java).apply {
                putExtra("module_id", moduleId)
                putExtra("course_id", courseId)
                putExtra("is_from_masterclass", false)
                putExtra("should_auto_start", false)
            }
            context.startActivity(intent)
        }

        /**
         * Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
         * context, so callers outside an activity should pass newTask true.
         */
        fun startInNewTask(
            context: Context,
            courseId: String?,
            moduleId: String?,
            newTask: Boolean,
            isSkillCourse: Boolean,
        ) {
            val intent = Intent(context, LessonsExploreActivity::class.java).apply {
                putExtra("module_id", moduleId)
                putExtra("course_id", courseId)
                putExtra("is_from_masterclass", false)
                if (newTask)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                putExtra("isSkillCourse", isSkillCourse)
            }
            context.startActivity(intent)
        }
    }

    private fun getModuleId(): String? {
        return intent.getStringExtra("module_id")
    }

    private fun readIntentExtras() {
        // Cleared up front so a deep link from an earlier launch cannot replay the video jump on a
        // launch that lacks the key.
        isVideoDeeplink = false
        if (intent != null) {
            val extras = intent.extras
            if (extras != null) {
                shouldAutoStart = extras.getBoolean("should_auto_start", true)

                if (extras.containsKey("module_id")) {
                    // Callers must store a non-null module_id; a present key holding null
                    // (startCourseLesson accepts a null moduleId) makes the !! throw
                    // NullPointerException.
                    moduleId = extras.getString("module_id")!!
                }

                if (extras.containsKey("parent_id")) {
                    parentId = extras.getString("parent_id")!!
                }

                if (extras.containsKey("videoId")) {
                    // A present key with a null value, as startFromMasterClass stores by default,
                    // sets videoId to null and so disables the video jump in onNewIntent.
                    videoId = extras.getString("videoId")
                }

                if (extras.containsKey("isVideoDeeplink")) {
                    isVideoDeeplink = extras.getBoolean("isVideoDeeplink")
                }

                if (extras.containsKey("parent_type")) {
                    parentType = extras.getString("parent_type") ?: ""
                }

                if (extras.containsKey("isSkillCourse"))
                    extras.getBoolean("isSkillCourse", false)
            }
        }
    }

    /**
     * The relaunched screen gets only course_id and module_id, so parent, masterclass and
     * deep-link extras from the current launch are not carried over.
     */
    private fun reopenActivity() {
        finish()
        startCourseLesson(this, getCourseId(), getModuleId())
    }

    /**
     * Order matters: the view model must exist before observers attach, and extras must be copied
     * before onNewIntent reads them. onNewIntent is called by hand so the first launch gets
     * deep-link handling; it never rereads extras, so later intents act on the values read here.
     */
    private fun init() {
        initViewModel()
        readIntentExtras()
        initViewModelObservers()
        initFragment()
        onNewIntent(intent)
    }

    private fun initFragment() {
        // The fragment receives the whole extras bundle; without extras no fragment is added.
        intent.extras?.let { bundle ->

            exploreFragment = LessonsExploreFragment.newInstance(bundle)

            exploreFragment?.let { instance ->
                supportFragmentManager.beginTransaction()
                    .replace(R.id.lessons_explore_activity_fl, instance).commit()
            }
        }
    }

    private fun initViewModel() {
        // Scoped to this activity, so it survives configuration changes and is shared with
        // anything requesting it with this activity as owner.
        lessonExploreSharedViewModel = ViewModelProvider(this).get(
            LessonsExploreSharedViewModel::class.java
        )
    }

    private fun initViewModelObservers() {
        // Enrol in the course whenever the shared view model signals it
        lessonExploreSharedViewModel.reminderLiveData.observe(
            this
        ) {
            // The observer is lifecycle-bound, so emissions start enrolment only while the
            // activity is at least started.
            startEnrollment()
        }
    }

    private fun getCourseId(): String? {
        return intent.getStringExtra("course_id")
    }

    fun hideLoading() {
        progressDialog?.hide()
    }

    fun startEnrollment() {
        val courseId = getCourseId()

        // Enrolment is posted, with the loading dialog shown, only when a course id was passed.
        if (courseId != null) {
            showLoading()
            // A successful post ends in onPostCourseEnrollmentSuccess, which hides the dialog
            // shown just before.
            super.postCourseEnrollment(courseId)
        }
    }

    override fun removeAppliedCoupon() {
        super.removeAppliedCoupon()
        // Removing a coupon also closes the fragment's selling dialog so it cannot show the old
        // price.
        exploreFragment?.dismissSellingDialog()
    }

    fun showLoading() {
        progressDialog?.show()
    }

    override fun openAllPaymentActivity(purchaseModel: ToPurchaseModel) {
        val intentContract = openAllPaymentIntentContract
        // Tags the purchase with the Lesson screen name before handing it to the contract
        // inherited from the base activity.
        purchaseModel.screen = "Lesson"
        Unit.let { intentContract.launch(purchaseModel) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 600 branches on result codes 602 and 603; any other result, cancellation
        // included, shows the failure toast. Request code 1000 toasts only on RESULT_OK.
        if (requestCode == 600) {
            when (resultCode) {
                602 -> {
                    try {
                        razorpayObject = razorpayObject
                    } catch (e: Exception) {
                        Log.e("VelviRaActivity", "onPaymentSuccessError")
                    }
                }
                603 -> {
                    // Checkout is rerun only if a stored payment response exists.
                    paymentResponse?.let { response ->
                        setupRazorpayCheckout(response)
                    }
                }
                else -> {
                    Common.showToast(this, getString(R.string.transaction_could_not_be_completed))
                }
            }
        } else if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(this, "Course Enrolled Successfully", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCompletePaymentResponse(data: Any?) {
        super.onCompletePaymentResponse(data)
        try {
            razorpayObject = razorpayObject
            razorpayObject.let {
                // isOnOffer ends true only when a tbPass exists, its offer metadata is non-null
                // and that metadata reports an available offer; any exception is logged and not
                // rethrown.
                razorpayObject.tbPass?.let { tp ->
                    razorpayObject.isOnOffer = tp.testPassOffersMetadata != null && tp.testPassOffersMetadata.isOfferAvailable()
                }
            }
        } catch (e: Exception) {
            Log.e("VelviRaActivity", "onPaymentSuccessError")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lessons_explore)
        init()
    }

    override fun onDestroy() {
        // These posts also fire when reopenActivity finishes this instance, so every relaunch
        // refreshes the learn and select screens too.
        EventBus.getDefault().post(RefreshFragment(ClassToReload.LEARN_FRAGMENT))
        EventBus.getDefault().post(RefreshFragment(ClassToReload.SELECT_FRAGMENT))
        EventBus.getDefault().post(EventLessonExplore.OnClose())
        super.onDestroy()
    }

    /**
     * EventBus finds this handler by its onEventMainThread name and calls it on the main thread.
     * It is reached only while registered between onStart and onStop.
     */
    fun onEventMainThread(event: EventSuccess) {
        val type = event.type

        if (type == EventSuccess.TYPE.PAYMENT_COMPLETED || type == EventSuccess.TYPE.PAYMENT_COMPLETED_FREE) {
            exploreFragment?.dismissSheets()
            // Set before relaunching so a later enrolment success does not start yet another
            // instance.
            paymentCompleted = true
            reopenActivity()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val notNullVideoId = videoId
        val getIsVideoDeeplink = isVideoDeeplink
        if (getIsVideoDeeplink && notNullVideoId != null) {
            // Uses the parent id, parent type and module id last copied into the companion fields,
            // then swaps the default transition for a fade.
            CourseVideoActivity.startMasterclassVideo(
                this,
                notNullVideoId,
                parentId,
                parentType,
                moduleId,
                null,
                false,
                ""
            )
            // overriding anim
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    override fun onPostCourseEnrollmentSuccess() {
        super.onPostCourseEnrollmentSuccess()

        hideLoading()

        // Relaunches only when a payment event has not already done so.
        if (!paymentCompleted)
            reopenActivity()
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop; registering twice without it would make EventBus
        // throw.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onUiChangeShowTransactionSuccess(data: Any?) {
        super.onUiChangeShowTransactionSuccess(data)
        // Asks the shared view model to refresh so observers reload after a successful
        // transaction.
        lessonExploreSharedViewModel.triggerRefresh()
    }
}
