/*
 * Shows a row with a request-a-call button. create inflates the request_a_call layout.
 * bindRequestButton then installs a click handler. On a tap it opens RequestACallDialog through
 * the stored FragmentManager, sends an analytics click event and posts two EventBus events. The
 * page title is read when the button is tapped, not when the row is bound.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenClickEvent
import com.dornerio.tbapp.models.velviRa.CounsellingClickEvent
import com.dornerio.tbapp.models.velviRa.Curriculum
import com.dornerio.tbapp.models.velviRa.SelectExploreEvent
import com.dornerio.tbapp.select.R
import app.common.ViewHelper
import app.course.viewholders.RequestACallDialog
import app.payment.AnalyticsEvent
import de.greenrobot.event.EventBus
import bindings.PurchasedCourseScheduleRepo

/**
 * fragmentManager is kept for the life of the holder and is used only inside the click handler.
 */
class RequestCallViewHolder(
    val binding: PurchasedCourseScheduleRepo,
    val fragmentManager: FragmentManager
) : RecyclerView.ViewHolder(binding.root) {
    companion object Factory {
        fun create(
            inflater: LayoutInflater,
            viewGroup: ViewGroup,
            fragmentManager: FragmentManager
        ): RequestCallViewHolder {
            val binding = DataBindingUtil.inflate<PurchasedCourseScheduleRepo>(
                inflater,
                getLayoutRes(),
                viewGroup,
                false
            )

            return RequestCallViewHolder(binding, fragmentManager)
        }
        @LayoutRes
        fun getLayoutRes() = R.layout.request_a_call
    }

    /**
     * Fills a fresh AnalyticsEvent. The label and key join their parts with "~". For example,
     * pageName "SelectCourseInternal" and courseId "42" give the key "SelectCourseInternal~42" and
     * the label "SelectCourse~42".
     */
    private fun buildTrackingEvent(
        courseId: String,
        courseName: String,
        pageName: String,
        value: String
    ): AnalyticsEvent {
        return AnalyticsEvent().also {
            it.category = "SelectCourse"
            it.label = "SelectCourse~$courseId"
            it.value = value
            it.screen = pageName
            it.key = "$pageName~$courseId"
        }
    }

    fun bindRequestButton(curriculum: Curriculum?, courseId: String, courseName: String, pageName: String) {
        // with(ViewHelper) brings ViewHelper's members into scope so setOnSafeClickListener can be
        // called on the button.
        with(ViewHelper) {
            // The button is looked up by id on the root view, not through a field of the binding.
            binding.root.findViewById<MaterialButton>(R.id.request_button).setOnSafeClickListener {
                // The dialog receives the curriculum (possibly null), the course id and the course
                // name. It is shown under a fixed fragment tag.
                RequestACallDialog.FACTORY
                    .newInstance(curriculum, courseId, courseName)
                    .show(fragmentManager, "RequestACallBack2DialogFragment")
                // The event uses the fixed screen name "SelectCourseInternal". Its value is the
                // page title text shown at the moment of the tap.
                Analytics.track(
                    SelectScreenClickEvent(
                        buildTrackingEvent(
                            courseId,
                            courseName,
                            "SelectCourseInternal",
                            binding.pageTitle.text.toString()
                        )
                    ),
                    itemView.context
                )
                // Both events go to the default EventBus, and any subscriber registered there
                // receives them.
                EventBus.getDefault().post(CounsellingClickEvent("TalkToExpert"))
                EventBus.getDefault().post(
                    SelectExploreEvent("Counselling", binding.pageTitle.text.toString())
                )
            }
        }
    }
}
