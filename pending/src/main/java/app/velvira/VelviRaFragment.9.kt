package app.velvira

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.CourseVideoScreenAttributes
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.models.BlueButtonViewType
import com.dornerio.tbapp.models.ViewClickedEvent
import com.dornerio.tbapp.models.coupon.CouponDetailsEvent
import com.dornerio.tbapp.models.course.FeaturesImageViewedModel
import com.dornerio.tbapp.models.course.Instructor
import com.dornerio.tbapp.models.course.Product
import com.dornerio.tbapp.models.velviRa.BuyCourseEvent
import com.dornerio.tbapp.models.velviRa.CounsellingClickEvent
import com.dornerio.tbapp.models.velviRa.Curriculum
import com.dornerio.tbapp.models.velviRa.CurriculumDownloadClickEvent
import com.dornerio.tbapp.models.velviRa.EnrollNowEvent
import com.dornerio.tbapp.models.velviRa.FeaturesClickModel
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilter
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.resource_module.R
import com.dornerio.video_module.videoPlayer.SimpleExoBundle
import app.common.ToastUtils
import app.coupon.CouponSelectionViewModel
import coupondialog.CouponBottomSheetFragment
import de.greenrobot.event.EventBus
import faq.FaqClickEvent
import app.course.viewholders.RequestACallDialog
import tracker.AnalyticsTracker
import video.player.ExoPlayerDialogFragment
import video.player.SimpleExoPlayerFragment

class VelviRaFragment : BaseFragment(), YouTubePlayer.OnInitializedListener {
    private var couponDialog: CouponBottomSheetFragment? = null
    private var courseHeaderBinding: SimpleExoPlayerFragment? = null
    private var callBackDialog: RequestACallDialog? = null
    private var bottomSheet: VelviRaEnrollDialogFragment? = null
    private var callBackShown = false
    private lateinit var curriculum: Curriculum
    private var isSkillCourse = false
    /**
     * Read once when the fragment is constructed; a later change takes effect only in a new
     * instance.
     */
    private val callBackFeatureOn =
        AnalyticsTracker.TestPromoNavigatorInstance.getVelviRaRequestACallBackOn()
    private var courseId: String = ""
    private var courseName: String = ""

    override fun onDestroy() {
        super.onDestroy()
        // Dialogs are dismissed only when attached, then dropped so the fragment no longer
        // references them.
        if (couponDialog != null && couponDialog!!.isAdded) {
            couponDialog?.dismiss()
        }
        couponDialog = null

        if (callBackDialog != null && callBackDialog!!.isAdded)
            callBackDialog?.dismiss()
        callBackDialog = null

        if (bottomSheet != null && bottomSheet!!.isAdded)
            bottomSheet?.dismiss()
        bottomSheet = null
    }

    override fun onPause() {
        super.onPause()
        // Cancelled here and restarted in onResume, so the timer runs only while the fragment is
        // resumed.
        getCountDownTimer().cancel()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        ResourceDownloadPermissions.onRequestPermissionsResult(
            this,
            requestCode,
            grantResults
        )
    }

    override fun onResume() {
        super.onResume()
        // Each resume reloads course data and clears the applied-coupon views before the timer
        // restarts.
        refreshVelviRa()
        hideAppliedCouponViews()
        getCountDownTimer().start()
    }

    override fun onStart() {
        super.onStart()
        // Events are received only between onStart and onStop. This must stay paired with the
        // unregister in onStop, or a second register would fail.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    fun onLessonResult(result: RequestResult<Lesson>) {
        // Loading is ignored; success opens the lesson and an error shows a generic server-error
        // toast.
        when (result) {
            is RequestResult.Loading -> {
            }
            is RequestResult.Success -> {
                onLessonClicked(result.data)
            }
            is RequestResult.Error -> {
                ToastUtils.showError(requireContext(), getString(R.string.server_error))
            }
        }
    }

    private fun onVideoStopped() {}

    private fun onVideoEnded() {}

    private fun logError(e: Throwable) {
    }


    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider,
        result: YouTubeInitializationResult
    ) { /* no-op */
    }


    lateinit var product: Product


    lateinit var target: String
    lateinit var targetID: String
    lateinit var targetGroup: String
    lateinit var targetGroupID: String
    lateinit var superGroup: String
    lateinit var superGroupID: String
    lateinit var screenType: String


    private var couponSharedViewModel: CouponSelectionViewModel? = null
    private var isPrefsFlagTwo = false
    private var isCourseSaved = false
    fun handleEnrollmentCheck() {
        val response = getVelviRaViewModel().getVelviRaResponse()
        // With no course-selling response loaded, this neither shows a dialog nor finishes.
        if (response != null) {
            val isOver = response.isEnrollmentOver
            loadPreferenceFlags()
            // The call-back dialog is offered only once, while enrollment is still open
            if (!isCourseSaved && callBackFeatureOn && !isOver && !callBackShown) {
                // This is set before the dialog is built. If curriculum is not set yet and no
                // helper exists, nothing is shown, yet the next call still goes to finish().
                callBackShown = true
                if (getNavigationHelper() == null) {
                    if (this::curriculum.isInitialized) {
                        setCallBackDialog(
                            RequestACallDialog.FACTORY.newInstance(
                                curriculum,
                                courseId,
                                courseName,
                                isSkillCourse
                            )
                        )
                    }
                }
                getNavigationHelper()?.let {
                    // Showing a dialog fragment that is already added would throw, so it is shown
                    // only when detached.
                    if (!it.isAdded)
                        it.show(
                            childFragmentManager,
                            "RequestACallBack2DialogFragment"
                        )
                }

            } else {
                activity?.finish()
            }
        }
    }

    fun setCallBackDialog(callBackDialog: RequestACallDialog?) {
        this.callBackDialog = callBackDialog
    }

    fun onEventMainThread(featureImage: FeaturesClickModel) {
        val args = Bundle()
        args.putParcelable(FeaturesImagesDialog.FeatureImagesKey, featureImage)
        val fragment =
            FeaturesImagesDialog.newInstance(args)
        fragment.show(childFragmentManager, "featureDialog")
    }

    fun onEventMainThread(event: CurriculumDownloadClickEvent) {
        trackSelectCourse(event.category)
        // Stored so that handleEnrollmentCheck can later build the dialog; until then its
        // isInitialized check fails.
        curriculum = event.curriculum
        courseName = event.courseName
        loadPreferenceFlags()
        // A verified mobile number or the stored flag skips the call-back step and downloads the
        // brochure directly.
        if (MySharedPreferences.isMobileVerified() || isPrefsFlagTwo) {
            requestBrochurePdf(event.pdfType)
        } else {
            // The dialog is built once and then reused, so later events keep the curriculum and
            // course name it was first built with.
            if (callBackDialog == null) {
                callBackDialog = RequestACallDialog.FACTORY.newInstance(
                    curriculum,
                    courseId,
                    courseName,
                    isSkillCourse
                )

            }
            callBackDialog?.let {
                if (!it.isAdded) {
                    it.show(
                        childFragmentManager,
                        "RequestACallBack2DialogFragment"
                    )
                }
            }

        }
    }

    fun onEventMainThread(counsellingClickEvent: CounsellingClickEvent) {
        onCounsellingClicked(counsellingClickEvent.msg)
    }

    fun onEventMainThread(event: EnrollNowEvent) {
    }

    fun onEventMainThread(buyCourseEvent: BuyCourseEvent) {
        buyCourse()
    }

    fun onEventMainThread(couponDetailsEvent: CouponDetailsEvent) {
        trackCouponApplied(couponDetailsEvent)
    }

    fun onEventMainThread(faqClickEvent: FaqClickEvent) {
        trackCourseSectionEvent(faqClickEvent.position)
    }

    fun onEventMainThread(instructor: Instructor) {
        val screenType =
            if (Analytics.getCurrentScreenName() == "Specific Select Course - {courseName}") {
                "SelectCourse"
            } else {
                "LearnCourse"
            }
        this.screenType = screenType
        val videoScreenAttributes = CourseVideoScreenAttributes(
            courseId,
            courseName,
            getProductCategory() ?: "",
            Analytics.getCurrentScreenName(),
            courseName,
            "",
            "",
            ""
        )
        val videoId = instructor.videoId
        val promoEntityId =
            getVelviRaResponse().courseResponse.data.product.promoEntityLessonId
        // A null or blank video id opens no player and sends no tracking event.
        if (!videoId.isNullOrBlank()) {
            val simpleExoBundle = SimpleExoBundle(
                courseId,
                "promotionalEntity",
                promoEntityId,
                videoId,
                videoScreenAttributes,
                true,
                false,
                true
            )

            val dialogArgs = Bundle()
            dialogArgs.putParcelable("video_player_bundle_new", simpleExoBundle)
            // Resets the header player before the dialog player opens.
            courseHeaderBinding?.playerController?.reset()
            val videoDialogFragment = ExoPlayerDialogFragment.newInstance(dialogArgs)
            // The player dialog is attached to the activity's fragment manager rather than
            // childFragmentManager. The cast throws if the host is not an AppCompatActivity.
            val transaction =
                (context as AppCompatActivity).supportFragmentManager
            videoDialogFragment.show(transaction, "simpleDialogFragment")

            trackSelectCourse("KnowYourTutor")
        }
    }

    fun onEventMainThread(viewClickedEvent: ViewClickedEvent) {
        val event = viewClickedEvent.any
        if (event is BlueButtonViewType) {
            openSubjectCurriculum(event)
            trackCourseClick("CurriculumOpened", event.getCta(requireContext()))
        }
        // This is a separate check, not an else branch. Only BlueButtonViewType opens the
        // curriculum, and both types are tracked under the same action.
        if (event is SubjectFilter)
            trackCourseClick("CurriculumOpened", event.name)

    }

    fun onEventMainThread(feature: FeaturesImageViewedModel) {
        onFeaturesImageViewed(feature.viewCount.toString(), feature.position.toString())
    }

    companion object Factory {
        /**
         * Arguments are set through the bundle so they survive fragment recreation.
         */
        fun newInstance(bundle: Bundle): VelviRaFragment {
            return VelviRaFragment().apply {
                arguments = bundle
            }
        }

    }
}
