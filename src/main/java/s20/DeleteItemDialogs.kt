/*
 * create packs the id, subject ids and type into a confirm dialog's arguments. On "remove", the
 * dialog gets CyroLiaSharedViewModel scoped to the hosting activity, so it is the same instance
 * the activity's other screens get. It then calls removeVideoFromLists with the id and subject
 * ids.
 */
package s20

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.cyrolia.CyroLiaSharedViewModel
import app.cyrolia.SharedViewModelFactory
import com.dornerio.tbapp.R

/** Asks whether to remove a saved video; on yes, the saved-videos view model removes it (and queues it for the server). */
object DeleteItemDialogs {

    fun create(id: String, subjectIds: ArrayList<String>, type: String): DialogFragment =
        RemoveSavedVideoDialogFragment().apply {
            arguments = Bundle().apply {
                putString("id", id)
                putStringArrayList("subject_ids", subjectIds)
                putString("type", type)
            }
        }

    class RemoveSavedVideoDialogFragment : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // Throws if the dialog was built without arguments. A missing id or subject-id list
            // becomes an empty string or an empty list.
            val args = requireArguments()
            return AlertDialog.Builder(requireContext())
                .setMessage(R.string.remove_saved_item)
                .setPositiveButton(R.string.remove) { _, _ ->
                    ViewModelProvider(requireActivity(), SharedViewModelFactory(resources))
                        .get(CyroLiaSharedViewModel::class.java)
                        .removeVideoFromLists(args.getString("id") ?: "", args.getStringArrayList("subject_ids") ?: arrayListOf())
                }
                .setNegativeButton(R.string.cancel, null)
                .create()
        }
    }
}
