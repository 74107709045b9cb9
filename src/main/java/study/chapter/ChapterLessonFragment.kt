/*
 * Reads the chapter bundle from its arguments, asks a fragment-scoped ChapterTabViewModel for the
 * chapter's sections, and submits each successful result to ChapterItemAdapter. The same
 * loadLessons call runs once when the view is created and again whenever an
 * EventLessonExplore.OnClose arrives. EventBus delivers that event only between onStart and
 * onStop.
 */
package study.chapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.subject2.ChapterRepository
import app.viewmodel2.ViewModelFactory
import bradelin.ItemSpacingDecoration
import com.dornerio.study_module.R
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.models.events.EventLessonExplore
import com.dornerio.tbapp.models.galveVan.bundle.ChapterLessonsBundle
import com.dornerio.tbapp.models.galveVan.request.SectionRequest
import com.dornerio.tbapp.network.RequestResult
import de.greenrobot.event.EventBus
import fenvovan.ChapterLessonFragmentBinding

/**
 * The lessons tab of the chapter page: the chapter's sections, each title over its lesson cards, from
 * the ChapterLessonsBundle under "pageBundle". Reloads when a lesson screen closes.
 */
class ChapterLessonFragment : BaseFragment() {

    private lateinit var binding: ChapterLessonFragmentBinding
    private lateinit var viewModel: ChapterTabViewModel
    private var adapter: ChapterItemAdapter? = null
    private var pageBundle: ChapterLessonsBundle? = null
    /**
     * Set only by newInstance and kept only in memory. A fragment the framework recreates from its
     * arguments has null here.
     */
    var listener: ChapterFragment? = null

    companion object {
        fun newInstance(args: Bundle?, chapterFragment: ChapterFragment): ChapterLessonFragment {
            val fragment = ChapterLessonFragment()
            fragment.arguments = args
            fragment.listener = chapterFragment
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.chapter_lesson_fragment, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageBundle = arguments?.getParcelable("pageBundle")
        adapter = ChapterItemAdapter(requireContext(), parentFragmentManager, requireActivity(), "chapter")
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.addItemDecoration(ItemSpacingDecoration(requireContext()))
        binding.recyclerView.adapter = adapter
        // Scoped to this fragment, so the view model and its last result outlive a rotation. The
        // factory lambda runs only when no instance exists yet.
        viewModel = ViewModelProvider(this, ViewModelFactory(ChapterTabViewModel::class) {
            ChapterTabViewModel(ChapterRepository(resources))
        })[ChapterTabViewModel::class.java]
        // Observed with viewLifecycleOwner so that a destroyed view stops receiving. Loading and
        // Error results are ignored, which leaves the current list on screen.
        viewModel.landingData.observe(viewLifecycleOwner) { result ->
            if (result is RequestResult.Success) adapter?.submitList(result.data as List<Any>)
        }
        loadLessons()
    }

    private fun loadLessons() {
        // Without a bundle nothing is fetched. A null examName is sent as an empty string.
        val bundle = pageBundle ?: return
        viewModel.fetchLandingScreenData(SectionRequest(bundle.subjectId, bundle.chapterId), bundle.examName.orEmpty())
    }

    /**
     * Registering here and unregistering in onStop keeps exactly one registration per started
     * period. An OnClose posted while the fragment is stopped is not received.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus calls this on the main thread because of its onEventMainThread name.
     */
    fun onEventMainThread(event: EventLessonExplore.OnClose) {
        loadLessons()
    }
}
