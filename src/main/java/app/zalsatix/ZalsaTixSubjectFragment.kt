/*
 * Builds the saved-lessons landing page from one subject-grid result: the subject rows first, then
 * the recent lessons under them. Tapping a subject points the activity's search at that subject
 * and stacks a ZalsaTixListFragment for it on top of this page.
 */
package app.zalsatix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.saved.viewholders.SavedViewModelFactory
import com.dornerio.tbapp.models.savedItems.SavedItemData
import com.dornerio.tbapp.models.savedItems.SubjectGridItem
import com.dornerio.tbapp.models.savedItems.SubjectGridParent
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.saved_module.saved_notes.zalsaTix.ZalsaTixActivity

/**
 * The saved lessons' landing page: the subjects lessons are saved under, each with its count (a
 * tap opens that subject's lessons), then the recently saved lessons.
 */
class ZalsaTixSubjectFragment : Fragment() {

    companion object {
        fun newInstance() = ZalsaTixSubjectFragment()
    }

    private val viewModel by lazy {
        ViewModelProvider(requireActivity(), SavedViewModelFactory(resources)).get(ZalsaTixSharedViewModel::class.java)
    }
    private lateinit var subjects: LinearLayout
    private lateinit var recent: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        subjects = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        recent = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        // The recent-lesson rows go in the slot under the subjects that other pages use for view
        // more.
        return savedListView(inflater.context, subjects, recent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.subjectGridResult.observe(viewLifecycleOwner) { result ->
            if (result is RequestResult.Success<*>) {
                // One list carries both kinds of entry. SubjectGridParent entries are flattened to
                // their subjects, SavedItemData entries become the recent rows, and anything else
                // is skipped.
                val items = result.data as List<*>
                showSubjects(items.filterIsInstance<SubjectGridParent>().flatMap { it.subjectList })
                showSavedItems(recent, items.filterIsInstance<SavedItemData>())
            }
        }
        // Requests the page after the observer is attached; the result arrives through
        // subjectGridResult.
        viewModel.loadLandingPage()
    }

    private fun showSubjects(list: List<SubjectGridItem>) {
        subjects.removeAllViews()
        for (subject in list) {
            subjects.addView(TextView(requireContext()).apply {
                text = "${subject.title}\n${subject.subTitle}"
                setPadding(48, 32, 48, 32)
                setOnClickListener { openSubject(subject) }
            })
        }
    }

    /**
     * Points the activity's search at this subject before the list opens.
     */
    private fun openSubject(subject: SubjectGridItem) {
        (activity as? ZalsaTixActivity)?.setupSearch(subject.id)
        val list = ZalsaTixListFragment().apply {
            arguments = Bundle().apply {
                putString("subject_id", subject.id)
                putString("subject_name", subject.title)
            }
        }
        // Adds the list over this fragment in its own container rather than replacing it, and puts
        // it on the back stack, so back pops the list and shows this page again.
        parentFragmentManager.beginTransaction().add(id, list).addToBackStack("ZalsaTixListFragment").commit()
    }
}
