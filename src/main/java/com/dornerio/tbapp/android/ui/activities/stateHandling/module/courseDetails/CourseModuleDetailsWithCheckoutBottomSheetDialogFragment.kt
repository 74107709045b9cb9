/*
 * A bottom sheet that reads one CourseDetailsExtras from its arguments and fills two text views
 * from it. Its buy button opens VelviRaActivity for the extras' course and then closes the sheet.
 * The sheet has to be made through newInstance, since only that sets the arguments that every read
 * of extras relies on.
 */
package com.dornerio.tbapp.android.ui.activities.stateHandling.module.courseDetails

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.select.velviRa.VelviRaActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.parcelize.Parcelize

/**
 * A module of a course the student hasn't bought: which course it belongs to, and the way to buy
 * that course (its selling page, where checkout starts).
 */
class CourseModuleDetailsWithCheckoutBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Parcelable so it can sit in the fragment's arguments and come back after the fragment is
     * recreated.
     */
    @Parcelize
    data class CourseDetailsExtras(
        val courseId: String,
        val moduleId: String,
        val moduleName: String?,
        val courseName: String,
    ) : Parcelable

    /**
     * Read from the arguments on every use; the non-null assertion throws if the sheet was made
     * without newInstance.
     */
    private val extras get() = requireArguments().getParcelable<CourseDetailsExtras>(EXTRAS)!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.course_module_checkout_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null module name is put into the string as an empty string instead of the text "null".
        view.findViewById<TextView>(R.id.checkout_module_name_tv).text =
            getString(R.string.module_belongs_to_course, extras.moduleName.orEmpty())
        view.findViewById<TextView>(R.id.checkout_course_name_tv).text = extras.courseName
        view.findViewById<View>(R.id.checkout_buy_btn).setOnClickListener {
            // Passes the course id, marks the launch as coming from the state handling flow and
            // names the source "Live Courses".
            VelviRaActivity.start(requireContext(), extras.courseId, isStateHandlingActivity = true, source = "Live Courses")
            // Dismissed right after the launch, so the sheet is gone when the student comes back.
            dismiss()
        }
    }

    companion object {
        private const val EXTRAS = "course_details_extras"

        /**
         * The arguments are set here before the fragment is shown, so they are kept when the
         * system recreates it.
         */
        fun newInstance(extras: CourseDetailsExtras) = CourseModuleDetailsWithCheckoutBottomSheetDialogFragment().apply {
            arguments = Bundle().apply { putParcelable(EXTRAS, extras) }
        }
    }
}
