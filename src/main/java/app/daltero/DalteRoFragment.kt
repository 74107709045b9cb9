/*
 * Shows the exam's learn sections in a RecyclerView that is built in code rather than inflated.
 * onViewCreated gets ExamScreenViewModel through a factory built from resources and gives
 * HomeFeedAdapter the screen tag "learn_exam_screen". It observes learnTabLiveData before it asks
 * for the list, so the result of fetchLearnTabList reaches the adapter.
 */
package app.daltero

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.examscreen.ExamScreenViewModel
import app.examscreen.IxbeVexNotesViewModel
import com.dornerio.tbapp.network.RequestResult

/**
 * The exam screen's "Learn" tab page: the exam's study sections (ExamScreenViewModel's learn tab list for
 * the exam id, group and name the exam screen passes its tabs), shown through HomeFeedAdapter.
 */
class DalteRoFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = ViewModelProvider(this, IxbeVexNotesViewModel(resources))[ExamScreenViewModel::class.java]
        val adapter = HomeFeedAdapter(requireContext(), viewModel, lifecycle, childFragmentManager, requireActivity(), "learn_exam_screen")
        (view as RecyclerView).adapter = adapter
        // Only a Success result is submitted. Any other result leaves the rows already shown in
        // place.
        viewModel.learnTabLiveData.observe(viewLifecycleOwner) { if (it is RequestResult.Success) adapter.submitList(it.data) }
        val args = requireArguments()
        // A missing exam id or exam name becomes an empty string, while a missing exam group is
        // passed on as null. requireArguments throws if the fragment was made without newInstance.
        viewModel.fetchLearnTabList(args.getString("exam_id").orEmpty(), args.getParcelable("exam_group"), args.getString("exam_name").orEmpty())
    }

    companion object {
        fun newInstance(bundle: Bundle) = DalteRoFragment().apply {
            // The arguments are a copy of the caller's bundle, so later changes to that bundle do
            // not reach the fragment.
            arguments = Bundle(bundle).apply {
            }
        }
    }
}
