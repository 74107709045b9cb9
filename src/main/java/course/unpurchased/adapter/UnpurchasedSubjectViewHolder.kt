/*
 * Binds one section row of a course's subject list, showing its name, a 1-based number and a demo
 * label that appears only when the course is not purchased and the section's id is in the demo
 * list. bind also sets a click handler that copies course and section data into
 * ModuleListActivityParams, navigates with that and the activity, then records a select-screen
 * click and, when the section has a name, a topic-expanded event. The click handler holds the
 * values from the latest bind call. The companion inflate builds the row's binding and holder.
 */
package course.unpurchased.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.common.setOnSafeClickListener
import app.deeplink.TestPromoNavigatorInstance
import app.payment.AnalyticsEvent
import app.payment.CourseSelectionData
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.CourseSelectionEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenClickEvent
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.velviRa.UnpurchasedFilteredSubjectSections
import com.dornerio.tbapp.models.moduleList.ModuleListBundle
import com.dornerio.tbapp.models.params.ModuleListActivityParams
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaSectionBundle
import com.dornerio.tbapp.select.R
import com.dornerio.tbapp.select.databinding.UnpurchasedCourseSubjectFilterBinding

class UnpurchasedSubjectViewHolder(
    private val binding: UnpurchasedCourseSubjectFilterBinding
) : RecyclerView.ViewHolder(binding.root) {


    /**
     * The bound values are captured by the click lambda, so a clicked row uses the data from its
     * most recent bind call rather than reading the adapter again.
     */
    fun bind(
        unpurchasedFilteredSubjectSections: UnpurchasedFilteredSubjectSections,
        position: Int,
        sectionContainingDemo: ArrayList<String>,
        activity: FragmentActivity,
        courseResponse: CourseResponse,
        percentageCompleted: ArrayList<Pair<String, Int>>,
        isSkillCourse: Boolean
    ) {
        with(binding) {
            title.text = unpurchasedFilteredSubjectSections.name
            index.text = (position + 1).toString()

            //Module will be visible as Demo Only if Course is not purchased and its section contains a demo.
            if (!courseResponse.data.isPurchased) {
                // For a purchased course the label is always hidden, whatever
                // sectionContainingDemo holds. For an unpurchased course, a section id found in
                // that list shows the label; any other id hides it.
                if (unpurchasedFilteredSubjectSections.id in sectionContainingDemo) {
                    demoLabel.visibility = View.VISIBLE
                } else {
                    demoLabel.visibility = View.GONE
                }
            } else {
                demoLabel.visibility = View.GONE
            }

            var isSelfPaced = false;
            // The match ignores case, so "Self Paced" or "SELF PACED" sets isSelfPaced, but any
            // other wording, extra spaces included, leaves it false.
            if (courseResponse.data.product.classProperties.classType.type.equals(
                    "self paced",
                    true
                )
            ) {
                isSelfPaced = true;
            }

            var sectionProgress = 0;
            // The loop never breaks, so if the section id appears twice, the later pair's value
            // wins. With no match, the progress stays 0.
            for (value in percentageCompleted) {
                if (value.first == unpurchasedFilteredSubjectSections.id) sectionProgress = value.second
            }

            // The view is found through itemView rather than the binding. Each bind installs a new
            // listener on it, replacing the one from the row's previous data.
            itemView.findViewById<ConstraintLayout>(R.id.curriculumCL)
                .setOnSafeClickListener {
                    val moduleListBundle = ModuleListBundle(
                        courseResponse.data.product.titles,
                        courseResponse.data.product.id,
                        unpurchasedFilteredSubjectSections.id,
                        isSelfPaced,
                        courseResponse.data.isPurchased,
                        courseResponse.data.product.cost.toInt(),
                        courseResponse.data.product,
                        unpurchasedFilteredSubjectSections.name,
                        isSkillCourse = isSkillCourse
                    )
                    val sectionBundle = SelvoLiaSectionBundle(
                        courseResponse.data.product.id,
                        unpurchasedFilteredSubjectSections.id,
                        isSelfPaced,
                        sectionProgress,
                        courseResponse.data.product.titles,
                        unpurchasedFilteredSubjectSections.metadata?.completeBy,
                        unpurchasedFilteredSubjectSections.order,
                        unpurchasedFilteredSubjectSections.name
                    )
                    val params = ModuleListActivityParams()
                    // The section bundle is marked premium after construction on every click,
                    // whether or not the course is purchased.
                    sectionBundle.isPremiumCourse = true
                    params.moduleListBundle = moduleListBundle
                    params.selvoLiaSectionBundle = sectionBundle
                    params.isSkillCourse = isSkillCourse

                    // Navigation is started before either analytics event is sent, so a failure in
                    // tracking comes after the screen change has already been requested.
                    TestPromoNavigatorInstance.navigate(
                        Pair(activity, params)
                    )
                    //select screen click
                    Analytics.track(
                        SelectScreenClickEvent(
                            buildSelectEvent(
                                courseResponse.data.product.id,
                                courseResponse.data.product.titles,
                                "SelectCourseEntity",
                                unpurchasedFilteredSubjectSections.name.toString()
                            )
                        ), itemView.context
                    )

                    // The select-click event above converts the name with toString, so a null name
                    // is sent as "null". This topic-expanded event is skipped entirely when the
                    // name is null.
                    unpurchasedFilteredSubjectSections.name?.let {
                        trackTopicExpanded(
                            "TopicExpanded",
                            it,
                            this@UnpurchasedSubjectViewHolder.itemView.context,
                            courseResponse
                        )
                    }

                }
        }

    }

    /**
     * Builds the event name and value by joining fixed text and fields with "~". For product id
     * "42" and label "SelectCourseEntity", name becomes "SelectCourseInternal~42" and value
     * becomes "SelectCourseEntity~42".
     */
    private fun buildSelectEvent(
        productId: String,
        productTitle: String,
        label: String?,
        action: String?
    ): AnalyticsEvent {
        return AnalyticsEvent().apply {
            category = "SelectCourseInternal"
            name = "SelectCourseInternal~" + productId
            this.action = action
            this.label = label
            value = label + "~" + productId
        }
    }

    /**
     * Chooses both screen and type from a single comparison, then sends the filled
     * CourseSelectionData. For titles "Physics", a match gives type SelectCourse and screen
     * "Specific Select Course - Physics". Otherwise it gives LearnCourse and "Specific Course -
     * Physics".
     */
    private fun trackTopicExpanded(
        source: String,
        subjectName: String,
        context: Context,
        courseResponse: CourseResponse
    ) {
        CourseSelectionData().apply {
            productId = courseResponse.data.product.id
            productTitle = courseResponse.data.product.titles
            action = source
            label = subjectName
            val courseName = courseResponse.data.product.titles ?: ""
            // The current screen is compared with the text that still contains the literal
            // "{courseName}". type is set inside each branch, and the branch's last expression
            // becomes screen.
            screen = if (Analytics.getCurrentScreen() == "Specific Select Course - {courseName}") {
                type = "SelectCourse"
                "Specific Select Course - {courseName}".replace(
                    "{courseName}",
                    courseName,
                    false
                )
            } else {
                type = "LearnCourse"
                "Specific Course - {courseName}".replace("{courseName}", courseName, false)
            }
        }.also { Analytics.track(CourseSelectionEvent(it), context) }
    }

    companion object {
        /**
         * attachToParent is false because RecyclerView attaches the row itself. The parent is
         * passed only so the layout params can be resolved.
         */
        fun inflate(layoutInflater: LayoutInflater, viewGroup: ViewGroup): UnpurchasedSubjectViewHolder {
            val binding: UnpurchasedCourseSubjectFilterBinding =
                DataBindingUtil.inflate(
                    layoutInflater,
                    R.layout.unpurchased_course_subject_filter,
                    viewGroup,
                    false
                )
            return UnpurchasedSubjectViewHolder(binding)
        }
    }
}
