/*
 * build packs the id, subject ids and type into a confirm dialog's arguments. On "remove", the
 * dialog gets ZalsaTixSharedViewModel from app.zalsatix, which is a different class from the one
 * in renrovel. The view model is scoped to the hosting activity through SavedViewModelFactory, and
 * the dialog calls removeLesson with the id and subject ids.
 */
package saveddialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.saved.viewholders.SavedViewModelFactory
import app.zalsatix.ZalsaTixSharedViewModel
import com.dornerio.tbapp.R

/** Asks whether to remove a saved lesson; on yes, the saved-lessons view model removes it (and tells the server). */
object DeleteItemDialogBuilder {

    fun build(id: String, subjectIds: ArrayList<String>, type: String): DialogFragment =
        RemoveSavedItemDialogFragment().apply {
            arguments = Bundle().apply {
                putString("id", id)
                putStringArrayList("subject_ids", subjectIds)
                putString("type", type)
            }
        }

    class RemoveSavedItemDialogFragment : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // Throws if the dialog was built without arguments. A missing id or subject-id list
            // becomes an empty string or an empty list before removeLesson runs.
            val args = requireArguments()
            return AlertDialog.Builder(requireContext())
                .setMessage(R.string.remove_saved_item)
                .setPositiveButton(R.string.remove) { _, _ ->
                    ViewModelProvider(requireActivity(), SavedViewModelFactory(resources))
                        .get(ZalsaTixSharedViewModel::class.java)
                        .removeLesson(args.getString("id") ?: "", args.getStringArrayList("subject_ids") ?: arrayListOf())
                }
                .setNegativeButton(R.string.cancel, null)
                .create()
        }
    }
}
