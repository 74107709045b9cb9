package app.velvira

import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.youtube.player.YouTubePlayer
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.bundles.DynamicCouponBundle
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.course.Product
import com.dornerio.tbapp.models.course.demo.RegisterModuleResponse
import com.dornerio.tbapp.models.velviRa.VelviRaResponse
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedLessonItemViewType
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedLiveClassItemViewType
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.select.selectCourseCurriculum.activity.SelectCourseCurriculumActivity
import com.dornerio.tbapp.resource_module.R
import com.dornerio.tbapp.ui.R.id.apply_coupon_tv
import com.dornerio.tbapp.ui.R.id.buy_course_include
import com.dornerio.tbapp.ui.R.id.buy_course_info_hat_include
import com.dornerio.tbapp.ui.R.id.coupon_applied_tv
import com.dornerio.tbapp.ui.R.id.course_selling_rv
import com.dornerio.tbapp.ui.R.id.empty_state_error_container
import com.dornerio.tbapp.ui.R.id.empty_state_no_network_container
import com.dornerio.tbapp.ui.R.id.enroll_course_include
import com.dornerio.tbapp.ui.R.id.expired_course_layout
import com.dornerio.tbapp.ui.R.id.expired_course_tv
import com.dornerio.tbapp.ui.R.id.explore_courses_tv
import com.dornerio.tbapp.ui.R.id.go_to_course_btn
import com.dornerio.tbapp.ui.R.id.iconShare_IV
import com.dornerio.tbapp.ui.R.id.more_offer_tv
import com.dornerio.tbapp.ui.R.id.new_batch_mb
import com.dornerio.tbapp.ui.R.id.offer_time_tv
import com.dornerio.tbapp.ui.R.id.progress_bar_container
import com.dornerio.tbapp.ui.R.id.toolbar_navigation_iv
import app.coupon.CouponSelectionViewModel
import couponsheet.CouponBottomSheetFragment
import app.course.CourseDemoViewModel
import course.CourseViewModel
import de.greenrobot.event.EventBus
import extensions.handleErrorState
import extensions.setOnSafeClickListener
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes
import app.ui.messages.MessageHelper
import newbatch.NewBatchDialog
import retrofit2.HttpException
import toast.CustomToast
import utils.DimensionUtils

class VelviRaFragment:BaseFragment(),YouTubePlayer.b_2{
    private val moduleItems = ArrayList<Any>()
    private var isSkillCourse = false
    private var courseResponse: CourseResponse? = null
    lateinit var courseRepository: CourseViewModel
    private lateinit var adapter: VelviRaAdapter
    private var couponSharedViewModel: CouponSelectionViewModel? = null

    private lateinit var courseDemoViewModel: CourseDemoViewModel
    private var couponDialog: CouponBottomSheetFragment? = null
    private var courseId: String = ""

    private fun onServerError(throwable: Throwable) {
        throwable.printStackTrace()
        // The error container is shown and the no-network and progress views are hidden before the
        // message and analytics event are sent.
        view?.findViewById<View?>(empty_state_error_container)?.visibility = View.VISIBLE
        view?.findViewById<View?>(empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View?>(progress_bar_container)?.visibility = View.GONE
        view?.findViewById<View?>(empty_state_error_container).handleErrorState()
        val errorMessage = NetworkUtils.getErrorMessage(requireContext(), throwable)
        MessageHelper.showError(requireContext(), errorMessage)
        postServerError(throwable)
    }
    private var courseName: String = ""
    companion object Factory {
        fun newInstance(bundle: Bundle): VelviRaFragment {
            val fragment = VelviRaFragment()
            // The given bundle becomes the fragment's arguments unchanged.
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun showExpiredState() {
        view?.findViewById<View>(buy_course_include)?.visibility = View.GONE
        view?.findViewById<View>(enroll_course_include)?.visibility = View.GONE
        view?.findViewById<ConstraintLayout>(expired_course_layout)?.visibility = View.VISIBLE
        // The button is disabled as well as hidden, so no click reaches it in the expired state.
        view?.findViewById<MaterialButton>(go_to_course_btn)?.isEnabled = false
        view?.findViewById<MaterialButton?>(go_to_course_btn)?.visibility = View.GONE
        val lastEnrollmentDate = viewModel.getVelviRaResponse()?.courseResponse?.data?.product?.classProperties?.classType?.lastEnrollmentDate
        if (lastEnrollmentDate != null) {
            view?.findViewById<TextView?>(expired_course_tv)?.text =
                requireContext().getString(R.string.enrollment_closed_on).replace(
                    "{date}", DateFormatter.format(lastEnrollmentDate)!!, false
                )
        }
        trackCourseOpened()
        val newBatchProductId = viewModel.getVelviRaResponse()?.courseResponse?.data?.product?.id
        // The new-batch listener is attached only when a product id exists. Otherwise no listener
        // is set here.
        if (newBatchProductId != null) {
            view?.findViewById<MaterialButton?>(new_batch_mb)?.setOnSafeClickListener {
                onNewBatchClicked()
                val fragment = NewBatchDialog.newInstance(newBatchProductId)
                fragment.show(childFragmentManager, "NewBatchDialog")
            }
        }
        view?.findViewById<TextView?>(explore_courses_tv)?.setOnSafeClickListener {
            // The String is posted before the activity finishes, so subscribers receive it even
            // though this screen is closing.
            EventBus.getDefault().post("ExploreScreen")
            activity?.finish()
        }
    }

    private fun postServerError(t: Throwable) {
        val errorModel = ErrorStateEventAttributes()
        errorModel.screen = Analytics.getCurrentScreenName()
        // context may be null here, while the next line uses requireContext(), which throws when
        // the fragment is detached.
        errorModel.errorMsg = NetworkUtils.getErrorMessage(context, t)
        errorModel.fileLineNo = fileLineNo
        errorModel.setConstantAttributes(requireContext())
        if (t is HttpException) {
            // -1 stands in when the HTTP response or its raw code is absent.
            errorModel.errorCode =  t.response()?.raw()?.code() ?: -1
            // If any link in this chain is null, toString() records the text "null" instead of
            // throwing.
            errorModel.api =  t.response()?.raw()?.request()?.url()?.url().toString()
        }
        postErrorEvent(errorModel, t)
    }

    private fun onModuleRegistered(registerModuleResponse: RegisterModuleResponse) {
        val moduleId = registerModuleResponse.moduleId
        // With an empty list nothing is flagged, the modules are not re-inserted and no toast
        // appears.
        if (moduleItems.size > 0) {
            val size = moduleItems.size
            var i = 0
            // Every item whose moduleId matches is marked, not just the first. Both live-class and
            // lesson items are checked.
            while (i < size) {
                if (moduleItems[i] is UnpurchasedLiveClassItemViewType) {
                    val unpurchasedLiveClassItemViewType =
                        moduleItems[i] as UnpurchasedLiveClassItemViewType
                    if (unpurchasedLiveClassItemViewType.selvoLiaModuleBundle.moduleId == moduleId) {
                        unpurchasedLiveClassItemViewType.registered = true
                    }
                }
                if (moduleItems[i] is UnpurchasedLessonItemViewType) {
                    val unpurchasedLessonItemViewType =
                        moduleItems[i] as UnpurchasedLessonItemViewType
                    if (unpurchasedLessonItemViewType.selvoLiaModuleBundle.moduleId == moduleId) {
                        unpurchasedLessonItemViewType.registered = true
                    }
                }
                i++
            }
            // Re-inserted after the flags change so the list reflects the registered state.
            insertFreeDemoModules()
            MessageHelper.showShortToast(requireContext(),"Reminder is ON")
        }
    }

    private fun setupGoToCourseButton(product: Product) {
        view?.findViewById<MaterialButton>(go_to_course_btn)?.run {
            visibility = View.VISIBLE
            setOnClickListener {
                sendPurchasedBundleAndFinish()
                trackSelectCourseEvent(
                    product,
                    "SelectCourseInternal",
                    this@VelviRaFragment.view?.findViewById<MaterialButton>(go_to_course_btn)?.text.toString()
                )
            }
        }
    }

    private fun registerListeners() {
        view?.findViewById<TextView>(apply_coupon_tv)?.setOnClickListener { onUnlockClick(this,it) }
        view?.findViewById<TextView>(apply_coupon_tv)?.apply {
            // OR-ing keeps the existing paint flags and adds only the underline.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        // Unlike the other lookups this one requires the view to exist, so registerListeners must
        // run after the view is created.
        view?.findViewById<TextView>(coupon_applied_tv)!!.setOnClickListener { onCourseClick(this,it) }
        view?.findViewById<ImageView?>(toolbar_navigation_iv)?.setOnClickListener { onBackClick(this,it) }
        view?.findViewById<ImageView?>(iconShare_IV)?.setOnClickListener { onBuyNowClick(this,it) }
        view?.findViewById<TextView?>(more_offer_tv)?.setOnClickListener { onRetryClick2(this,it) }
    }

    private fun retry() {
        refreshVelviRa()
    }

    private fun onLessonClicked(item: Any?) {
        if (item != null) {
            // Null items are ignored. Any other item must be a Lesson, or the cast throws
            // ClassCastException.
            val lesson = item as Lesson
            // The adapter is updated before the toast so the row reflects the new reminder state.
            adapter.updateLesson(lesson)
            if (lesson.reminderFlag) {
                CustomToast().show(
                    requireContext(),
                    requireContext().getString(R.string.masterclass_join_toast_msg),
                    null
                )
            }
            val context = requireContext()

            courseDemoViewModel.trackSpecificCourseEvent(context, lesson, courseName)
        }
    }

    private fun updateIntercomUser(velviRaResponse: VelviRaResponse) {
        val product = velviRaResponse.courseResponse.data.product
        val userAttributes = UserAttributes.Builder()
            .withCustomAttribute("lastSelectCourseId", product.id)
            .withCustomAttribute("lastSelectCourseName", product.titles)
            .withCustomAttribute("lastSelectProductType", product.type)
            .withCustomAttribute("currentScreenName",
                "Specific Select Course - {courseName}".replace("{courseName}",product.titles, false)
            ).build()
        Intercom.client().updateUser(userAttributes)
    }

    private fun showLoading() {
        view?.findViewById<View>(progress_bar_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(empty_state_error_container)?.visibility = View.GONE
        // The list is hidden too, so only the progress view shows while loading.
        view?.findViewById<RecyclerView?>(course_selling_rv)?.visibility = View.GONE
    }

    private fun launchCurriculum(show:Boolean){
        if (show){
            // Launches only when show is true. A false value does nothing.
            SelectCourseCurriculumActivity.launch(requireContext(), courseId,0, courseName,isSkillCourse)
        }
    }

    private fun updateOfferTimer(product: Product) {
        // buy_course_include must be in the layout, or the !! throws before any visibility is set.
        val clockIcon = view?.findViewById<View>(buy_course_include)!!.findViewById<ImageView>(
            com.dornerio.tbapp.payment.R.id.watch_iv)
        val offerTimeTv = view?.findViewById<View>(buy_course_include)!!.findViewById<TextView>(
            offer_time_tv)
        val offer = viewModel.getVelviRaResponse()?.courseResponse?.data?.offers
        val currentDate = DateUtils.parseDate(viewModel.getVelviRaResponse()?.courseResponse?.curTime)
        val offerStartDate = DateUtils.parseDate(offer?.offerStartTime)
        // The offer is shown only if it has a non-empty _id, both times parse, and the server's
        // curTime is strictly after offerStartTime. At exactly the start time it stays hidden.
        if (offer != null && !TextUtils.isEmpty(offer._id) && currentDate != null && offerStartDate != null && currentDate.compareTo(
                offerStartDate
            ) > 0
        ) {
            clockIcon.visibility = View.VISIBLE
            offerTimeTv.visibility = View.VISIBLE
            view?.findViewById<View?>(buy_course_include)?.findViewById<View?>(buy_course_info_hat_include)?.visibility =
                View.VISIBLE
            val endDate = DateUtils.parseDate(offer.offerEndTime)
            // The countdown is started only once
            if (endDate != null && !isFirstLoad) {
                isFirstLoad = true
                // The countdown runs from the server's curTime, not the device clock, to
                // offerEndTime.
                DimensionUtils.DurationFormatter.startCountdown(offerTimeTv, endDate, currentDate)
            }
        } else {
            clockIcon.visibility = View.GONE
            offerTimeTv.visibility = View.GONE
            view?.findViewById<View?>(buy_course_include)?.findViewById<View?>(buy_course_info_hat_include)?.visibility =
                View.GONE
        }
    }

    /**
     * Set the first time a countdown starts, and nothing here resets it. Later calls to
     * updateOfferTimer still toggle visibility but never start a second countdown on offerTimeTv.
     */
    private var isFirstLoad = false

    private fun toggleCouponDialog(show : Boolean ){
        if (show && context != null){
            val attributes = buildSelectCourseEventAttributes()
            val bundle = Bundle().apply {
                // The attributes map must contain "_for", "itemType" and "itemId", or the !!
                // throws.
                putParcelable("bundle",DynamicCouponBundle(attributes["_for"]!!,attributes["itemType"]!!,attributes["itemId"]!!).apply {
                    predefinedProductIds = courseId
                })
            }
            // A new sheet is built on every show. couponDialog keeps only the latest one, which is
            // the one the hide branch dismisses.
            couponDialog = CouponBottomSheetFragment.newInstance(bundle,couponApplyViewModel)
            if (!couponDialog!!.isAdded){
                couponDialog!!.show(this@VelviRaFragment.parentFragmentManager,"")
            }
        }else{
            // Hiding needs an attached context and a sheet that is currently added. Otherwise this
            // does nothing.
            if (context != null){
                couponDialog?.let {
                    if (it.isAdded){
                        it.dismiss()
                    }
                }
            }
        }
    }
}
