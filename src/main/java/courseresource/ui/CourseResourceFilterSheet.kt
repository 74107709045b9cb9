/*
 * Bottom sheet that lets the user pick one radio filter and reports the chosen radio button id to
 * the callback supplied by its host. onCreateView must assign binding before setupClickListeners
 * wires the buttons, because binding is lateinit. Tapping a radio reports it and closes the sheet
 * at once, while the apply button reports the current check and leaves the sheet open.
 */
package courseresource.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dornerio.tbapp.R
import appbinding.CourseResourceFilterBinding

class CourseResourceFilterSheet  (private val filterCallback: (Int) -> Unit) : BottomSheetDialogFragment() {

    lateinit var binding: CourseResourceFilterBinding

    /**
     * Clear and cancel only reset the group to all_rb and never call the callback.
     */
    private fun setupClickListeners() {
        binding.apply {
            applyFilter.setOnClickListener {
                // checkedRadioButtonId is -1 when nothing is checked, and that value is passed on
                // unchanged.
                filterCallback.invoke(radioGroup.checkedRadioButtonId)
            }
            clearFilter.setOnClickListener {
                radioGroup.check(R.id.all_rb)
            }
            cancel.setOnClickListener {
                radioGroup.check(R.id.all_rb)
                dismiss()
            }
            allRb.setOnClickListener {
                filterCallback(R.id.all_rb)
                dismiss()
            }
            unattemptedRb.setOnClickListener {
                filterCallback(R.id.unattempted_rb)
                dismiss()
            }
            attemptedRb.setOnClickListener {
                filterCallback(R.id.attempted_rb)
                dismiss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.sheet_course_resource_filter, container, false)
        setupClickListeners()
        return binding.root
    }

    override fun getTheme(): Int = R.style.BottomSheetInverseColorDialogTheme
}
