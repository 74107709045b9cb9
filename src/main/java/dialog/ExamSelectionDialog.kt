/*
 * Builds a plain vertical list in code and fills it from the onboarding view model. The list is
 * redrawn whenever the selected exams change while the sheet's view exists.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.exam.models.SelectedExam
import app.onboarding.OnboardingSharedViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Lists the exams picked so far in onboarding (the activity's shared view model). */
class ExamSelectionDialog : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(): ExamSelectionDialog = ExamSelectionDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        // Scoped to the activity, so the sheet sees the same selection the onboarding screens
        // edit.
        val viewModel = ViewModelProvider(requireActivity()).get(OnboardingSharedViewModel::class.java)
        // Tied to the view's lifecycle, so updates stop once the sheet's view is destroyed. Each
        // update clears the list and rebuilds every row.
        viewModel.selectedExamsState.observe(viewLifecycleOwner) { exams ->
            list.removeAllViews()
            // Entries that are not a SelectedExam are skipped.
            exams.filterIsInstance<SelectedExam>().forEach { exam ->
                list.addView(TextView(list.context).apply { text = exam.name })
            }
        }
        return list
    }
}
