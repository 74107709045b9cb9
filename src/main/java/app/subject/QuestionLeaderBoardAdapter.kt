/*
 * Shows a subject's lessons in a list. onCreateView inflates fragment_practice_lessons;
 * onViewCreated reads the bundle, builds the view model, attaches a GalveVanAdapter to the
 * recycler view, observes landingData and then asks for the data. Only a successful result reaches
 * the list, and any other result leaves what is shown unchanged. newInstance passes the bundle as
 * the fragment's arguments.
 */
package app.subject

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.subject2.SubjectRepository
import app.viewmodel2.ViewModelFactory
import bradelin.GalveVanAdapter
import bradelin.ItemSpacingDecoration
import com.dornerio.study_module.R
import com.dornerio.tbapp.models.galveVan.bundle.SubjectLessonsBundle
import com.dornerio.tbapp.models.galveVan.request.ChapterRequest
import com.dornerio.tbapp.network.RequestResult
import fenvovan.FragmentPracticeLessonsBinding

/**
 * Lessons tab of the subject page: continue, recommended and all chapters of the subject passed
 * as a SubjectLessonsBundle under "pageBundle". A chapter row opens the chapter page.
 */
class QuestionLeaderBoardAdapter : Fragment() {

    companion object {
        fun newInstance(bundle: Bundle?) = QuestionLeaderBoardAdapter().apply { arguments = bundle }
    }

    private lateinit var binding: FragmentPracticeLessonsBinding
    private lateinit var viewModel: SubjectViewModel
    private var adapter: GalveVanAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_practice_lessons, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the argument is missing, a default SubjectLessonsBundle is used, so the request
        // still goes out with that default's subjectId and examName.
        val bundle = arguments?.getParcelable<SubjectLessonsBundle>("pageBundle") ?: SubjectLessonsBundle()
        // The factory builds the view model on a SubjectRepository over this fragment's resources;
        // ViewModelProvider keeps it for the fragment, so a recreated view reuses it.
        viewModel = ViewModelProvider(this, ViewModelFactory(SubjectViewModel::class) {
            SubjectViewModel(SubjectRepository(resources))
        })[SubjectViewModel::class.java]
        adapter = GalveVanAdapter(requireContext(), parentFragmentManager, null, requireActivity())
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.addItemDecoration(ItemSpacingDecoration(requireContext()))
        binding.recyclerView.adapter = adapter
        // Tied to the view's lifecycle, so updates stop once the view is destroyed; the data is
        // cast to List<Any> without a check.
        viewModel.landingData.observe(viewLifecycleOwner) { result ->
            if (result is RequestResult.Success) adapter?.submitList(result.data as List<Any>)
        }
        viewModel.loadLandingScreenData(ChapterRequest(bundle.subjectId), bundle.examName)
    }
}
