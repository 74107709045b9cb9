/*
 * Builds a list dialog from section names that newInstance puts in the arguments, and turns a
 * tapped row into a FilterItem for the activity's shared view model.
 */
package sectionfilter

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.models.tests.solutions.filterBottomSheet.FilterItem
import tests.solutions.ui.TestSolutionSharedViewModel

/** Lists a test's sections; picking one selects it as the solutions' section filter and closes. */
class SectionFilterDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws when no bundle was set; a bundle without the list gives an empty
        // dialog.
        val names = requireArguments().getStringArrayList(KEY_SECTIONS) ?: arrayListOf()
        // Scoped to the activity, so any screen of that activity that gets this view model sees
        // the selection.
        val viewModel = ViewModelProvider(requireActivity())[TestSolutionSharedViewModel::class.java]
        // Section ids are 1-based positions: tapping the first row sends FilterItem("1",
        // names[0]), the third sends "3".
        return AlertDialog.Builder(requireContext())
            .setItems(names.toTypedArray()) { _, which ->
                viewModel.selectFilterItem(FilterItem((which + 1).toString(), names[which]))
            }
            .create()
    }

    companion object {
        private const val KEY_SECTIONS = "sections"

        fun newInstance(sectionNames: ArrayList<String>) = SectionFilterDialogFragment().apply {
            arguments = Bundle().apply { putStringArrayList(KEY_SECTIONS, sectionNames) }
        }
    }
}
