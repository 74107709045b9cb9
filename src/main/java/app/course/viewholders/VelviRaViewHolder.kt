/*
 * Binds one VelviRaResponse into a course-selling card in a RecyclerView and opens an enroll
 * dialog when the card or its button is tapped. bind sets the title, the label text and
 * background, one feature count chosen by fromScreen, and the logo, then installs click listeners.
 * A tap runs showEnrollDialog, which sends a screen view and an enroll event before showing the
 * dialog, and then sends a select-click event. The holder keeps its last dialog in enrollDialog
 * and replaces it only when that dialog is not added. create builds holders by inflating the
 * layout with data binding.
 */
package app.course.viewholders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.velvira.VelviRaEnrollDialogFragment
import app.payment.AnalyticsEvent
import app.payment.CourseEnrollEventBuilder
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.VelviRaEnrollEvent
import com.dornerio.tbapp.analytics.analytics_events.ScreenViewEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenClickEvent
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.course.Feature
import com.dornerio.tbapp.models.course.Product
import com.dornerio.tbapp.models.velviRa.VelviRaResponse
import com.dornerio.tbapp.select.R
import databinding.CourseSellingItemBinding
import app.common.ImageLoader

/**
 * Binds one VelviRaResponse to a course-selling card. fromScreen picks which feature count
 * is shown and is passed on to the enroll dialog.
 */
class VelviRaViewHolder(
    val binding: CourseSellingItemBinding,
    private val fromScreen: String
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Last dialog built by showEnrollDialog; null until the first tap.
     */
    private var enrollDialog: VelviRaEnrollDialogFragment? = null

    private fun bindFeatureCounts(velviRaResponse: VelviRaResponse) {
        // A null at any step of the chain gives null features, and all three counts stay empty
        // strings.
        val features = velviRaResponse?.let { response ->
            response.courseResponse?.data
                ?.product?.classInfo?.classFeature?.features
        }
        // With no feature of the wanted type the count stays empty, yet the text is still set,
        // e.g. "  Study Notes." with no number.
        var notesCount: String = ""
        var quizCount: String = ""
        var questionCount = ""
        if (!features.isNullOrEmpty()) {
            // If several features share a type, the last one in the list sets the count.
            features.forEach { feature ->
                if (feature.type == "Notes") {
                    notesCount = formatFeatureCount(feature)
                }
                if (feature.type == "Test") {
                    quizCount = formatFeatureCount(feature)
                }
                if (feature.type == "Questions") {
                    questionCount = formatFeatureCount(feature)
                }
            }
        }
            // Only these three fromScreen values set the texts; any other value leaves
            // featureCountTv and enrollInfoTv as the layout or an earlier bind left them.
            if (fromScreen == "Practice-Analysis") {
                if (questionCount != null) {
                    binding.featureCountTv.text = " ${questionCount} Practice Questions."
                    binding.enrollInfoTv.text = binding.root.context.getString(com.dornerio.tbapp.resource_module.R.string.enroll_now_access)
                    binding.featureCountTv.visibility = View.VISIBLE
                    binding.enrollInfoTv.visibility = View.VISIBLE
                }
            } else if (fromScreen == "Live Courses Notes") {
                if (notesCount != null) {
                    binding.featureCountTv.text = " ${notesCount} Study Notes."
                    binding.enrollInfoTv.text = binding.root.context.getString(com.dornerio.tbapp.resource_module.R.string.enroll_now_access)
                    binding.featureCountTv.visibility = View.VISIBLE
                    binding.enrollInfoTv.visibility = View.VISIBLE
                }
            } else if (fromScreen == "LiveTestPromotions") {
                if (quizCount != null) {
                    binding.featureCountTv.text = " ${quizCount} Quizzes."
                    // Quizzes use the attempt string, while the other two screens use the access
                    // string.
                    binding.enrollInfoTv.text = binding.root.context.getString(com.dornerio.tbapp.resource_module.R.string.enroll_now_attempt)
                    binding.featureCountTv.visibility = View.VISIBLE
                    binding.enrollInfoTv.visibility = View.VISIBLE
                }

            }
    }

    /**
     * bind passes an empty string when courseLogo is null.
     */
    private fun loadCourseLogo(logoUrl: String) {
        ImageLoader.loadImage(binding.courseLogoIV, logoUrl)


    }

    /**
     * A count is converted with toInt and given a trailing "+", e.g. 12 becomes "12+"; a null
     * count gives "0" with no plus.
     */
    private fun formatFeatureCount(feature: Feature): String {
        return feature.count?.let { count ->
            "${count.toInt()}+"
        } ?: "0"
    }


    private fun showEnrollDialog(velviRaResponse: VelviRaResponse) {
        // Tracking runs first, so both analytics calls are sent even when a dialog is already
        // showing and no new one opens.
        trackCourseDetails(velviRaResponse)
        val bundle = Bundle().apply {
            putParcelable(
                "courseResponse",
                velviRaResponse.courseResponse
            )
            val isSkillCourse = velviRaResponse
                ?.courseResponse?.data?.product?.isSkillCourse
            // The flag is put only when it is non-null, so the bundle may lack the key.
            isSkillCourse?.let {
                putBoolean("isSkilledCourse", it)
            }
            putString("from_screen", fromScreen)
        }
        // A new dialog is built whenever none is showing, so its arguments come from the course
        // bound now, also after the holder is recycled for another course.
        if (enrollDialog?.isAdded != true) {
            enrollDialog = VelviRaEnrollDialogFragment.newInstance(bundle)
        }
        // The cast needs itemView's context to be a FragmentActivity, or it throws
        // ClassCastException.
        enrollDialog?.takeIf { !it.isAdded }?.apply {
            enrollDialog?.show(
                (itemView.context as FragmentActivity).supportFragmentManager,
                "VelviRaEnrollDialogFragment"
            )
        }
    }

    /**
     * Both click listeners pass "SelectVelviRa" as screenName, so the clicked item ends up equal
     * to the label.
     */
    private fun trackSelectEvent(
        product: Product,
        screenName: String,
        buttonName: String
    ) {
        val analyticsEvent = AnalyticsEvent().apply {
            setCategory("SelectVelviRa")
            // Label and clicked item are joined with "~", e.g. "SelectVelviRa~<product id>".
            setLabel("SelectVelviRa~${product.id}")
            setButtonName(buttonName)
            setScreenName(screenName)
            setClickedItem("${screenName}~${product.id}")
        }
        Analytics.trackEvent(SelectScreenClickEvent(analyticsEvent), itemView.context)
    }

    /**
     * Sends a screen view named after the course title, then an enroll event built from the
     * product's price, dates, duration and groups.
     */
    private fun trackCourseDetails(
        velviRaResponse: VelviRaResponse,
    ) {

            val courseProduct =
                velviRaResponse.courseResponse.data.product
            // E.g. title "Physics" gives "Specific Select Course - Physics".
            val screenName = "Specific Select Course - {courseName}".replace(
                "{courseName}",
                courseProduct.titles
            )
            Analytics.trackScreen(
                ScreenViewEvent(screenName),
                itemView.context
            )
        val courseEnrollEventBuilder = CourseEnrollEventBuilder().apply {
            setCourseName(courseProduct.titles)
            setCourseId(courseProduct.id)
            // Cost and old cost are sent as ints; isFree is true only when the cost converts to 0.
            setCost(courseProduct.cost.toInt())
            if (courseProduct.isSkillCourse) {
                setProductType("SelectSkillCourse")
            } else {
                setProductType("SelectCourse")
            }
            setOldCost(courseProduct.oldCost.toInt())
            setIsFree(
                courseProduct.cost.toInt() == 0
            )
            setStartDate(
                DateUtils.parseServerTime(
                    courseProduct.classProperties.classType.classFrom
                )
            )
            setEndDate(
                DateUtils.parseServerTime(
                    courseProduct.classProperties.classType.classTill
                )
            )
            // Any {courseName} placeholder in the current screen name is filled with the course
            // title.
            setScreenName(
                Analytics.getCurrentScreenName().replace(
                    "{courseName}",
                    courseProduct.titles
                )
            )
            // courseDuration is divided by 1,000,000,000 and then by 86,400, e.g.
            // 2,592,000,000,000,000 gives 2,592,000 and then 30 days.
            var duration = 0
            if (courseProduct.classProperties.classType.courseDuration != null) {
                // Convert the course duration to whole days
                duration = (courseProduct.classProperties.classType.courseDuration
                    .toLong() / 1000000000 / 86400).toInt()
            }
            // A null duration, or one under a whole day, falls back to the days between the parsed
            // start and end dates.
            if (duration <= 0) {
                duration = DateFormatter.daysBetween(getStartDate(), getEndDate())
            }
            setDuration(duration)
            setButtonText("Enroll Now")
            setSource("CourseCurriculum")
            setMainCta(true)
            // A null list sends empty strings for both its ids and its titles.
            if (courseProduct.targets != null) {
                setTargetIds(courseProduct.targetIDString)
                setTargetTitles(courseProduct.targetTitleString)
            } else {
                setTargetIds("")
                setTargetTitles("")
            }
            if (courseProduct.targetGroups != null) {
                setTargetGroupIds(courseProduct.targetGroupIDString)
                setTargetGroupTitles(courseProduct.targetGroupTitleString)
            } else {
                setTargetGroupIds("")
                setTargetGroupTitles("")
            }
            if (courseProduct.superGroups != null) {
                setSuperGroupIds(courseProduct.superGroupIDString)
                setSuperGroupTitles(courseProduct.superGroupTitleString)
            } else {
                setSuperGroupIds("")
                setSuperGroupTitles("")
            }
        }

        // The upfront flag is sent as the string "1" or "0".
        if (courseProduct.costUpfront) {
            courseEnrollEventBuilder.setCostUpfront("1")
        } else {
            courseEnrollEventBuilder.setCostUpfront("0")
        }

        Analytics.trackEvent(
            VelviRaEnrollEvent(courseEnrollEventBuilder),
            itemView.context
        )
    }

    private fun  updateLabelBackground(velviRaResponse: VelviRaResponse){
        val labels = velviRaResponse.courseResponse?.data?.labels
        // Only the first label's condition is read. Null or empty labels give an empty condition,
        // which matches no branch and leaves the background unchanged.
        val condition = labels?.values?.firstOrNull()?.condition ?: ""
        // Update background based on condition

        when (condition) {
            in listOf("starts-in", "starting-soon", "class-started") -> {
                // The three start-related conditions use the indigo-blue gradient; any other
                // condition keeps the existing background, which after recycling can be the
                // previous course's.
                binding.labelTv.background = itemView.context.resources.getDrawable(
                    com.dornerio.tbapp.resource_module.R.drawable.bg_gradient_indigo_blue
                )
            }
            "enrollment-ends-in", "seats-left" -> {
                // Enrollment ending and seats-left conditions use the green gradient.
                binding.labelTv.background = itemView.context.resources.getDrawable(
                    com.dornerio.tbapp.resource_module.R.drawable.bg_gradient_green
                )
            }
        }
    }

    private fun bindLabel( velviRaResponse: VelviRaResponse) {
        // The label text comes from the response itself, while its background comes from
        // courseResponse labels.
        binding.labelTv.text = velviRaResponse?.label
        updateLabelBackground(velviRaResponse)

    }

    private fun setClickListeners(velviRaResponse: VelviRaResponse) {
        // The product is read once here and captured by both listeners.
        val courseProduct =
            velviRaResponse!!.courseResponse.data.product
        // Both listeners do the same work: show the dialog, then log the click with the button's
        // current text as the button name.
        binding.courseCardLayout?.setOnClickListener {
            showEnrollDialog(velviRaResponse)
            trackSelectEvent(
                courseProduct,
                "SelectVelviRa",
                binding.enrollNowBtn.text.toString()
            )
        }
        binding.enrollNowBtn?.setOnClickListener {
            showEnrollDialog(velviRaResponse)
            trackSelectEvent(
                courseProduct,
                "SelectVelviRa",
                binding.enrollNowBtn.text.toString()
            )
        }
    }

    /**
     * The title comes from courseDemoResponse; all other fields come from courseResponse.
     */
    fun bind(velviRaResponse: VelviRaResponse) {

        binding.classTitleTv.text=  velviRaResponse?.courseDemoResponse?.data?.classInfo?.titles

        bindLabel( velviRaResponse)
       bindFeatureCounts( velviRaResponse)
        val product = velviRaResponse?.courseResponse?.data?.product
        // With no product the logo is not loaded, so the ImageView keeps whatever image it already
        // shows.
        product?.let { loadCourseLogo(it.courseLogo.orEmpty()) }
        // Listeners are set again on each bind, replacing the old ones, so a recycled holder acts
        // on the course bound now.
        setClickListeners(velviRaResponse)
    }

    companion object {
        /**
         * Layout that create inflates for every holder.
         */
        val layoutId: Int = R.layout.item_demo_module

        fun create(inflater: LayoutInflater, viewGroup: ViewGroup,fromScreen: String): VelviRaViewHolder {
            // attachToRoot is false because the RecyclerView adds the item view itself.
            val binding: CourseSellingItemBinding = DataBindingUtil.inflate(inflater, layoutId, viewGroup, false)
            return VelviRaViewHolder(
                binding,
                fromScreen
            )
        }
    }
}
