/*
 * Builds the saved videos landing page from one mixed result list in the activity-scoped view
 * model: subject groups fill one column and saved items the other. Loading starts every time the
 * view is created. Results other than Success leave the rows as they are.
 */
package gn

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.cyrolia.CyroLiaSharedViewModel
import app.cyrolia.SharedViewModelFactory
import app.zalsatix.savedListView
import app.zalsatix.showSavedItems
import com.dornerio.tbapp.models.events.vault.EventSubjectGridItemClick
import com.dornerio.tbapp.models.savedItems.SavedItemData
import com.dornerio.tbapp.models.savedItems.SubjectGridItem
import com.dornerio.tbapp.models.savedItems.SubjectGridParent
import com.dornerio.tbapp.network.RequestResult
import de.greenrobot.event.EventBus

/**
 * The saved videos' landing page: the subjects videos are saved under, each with its count (a tap
 * opens that subject's videos), then the recently saved videos.
 */
class CyroLiaSubjectFragment : Fragment() {

    companion object {
        fun newInstance() = CyroLiaSubjectFragment()
    }

    private val viewModel by lazy {
        ViewModelProvider(requireActivity(), SharedViewModelFactory(resources)).get(CyroLiaSharedViewModel::class.java)
    }
    private lateinit var subjects: LinearLayout
    private lateinit var recent: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        subjects = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        recent = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        return savedListView(inflater.context, subjects, recent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.subjectGridResult.observe(viewLifecycleOwner) { result ->
            if (result is RequestResult.Success<*>) {
                // The list mixes types, and filterIsInstance splits it. For example, [groupA(s1,
                // s2), video1, groupB(s3), video2] gives subjects s1, s2, s3 and recent video1,
                // video2; any other type is dropped.
                val items = result.data as List<*>
                showSubjects(items.filterIsInstance<SubjectGridParent>().flatMap { it.subjectList })
                showSavedItems(recent, items.filterIsInstance<SavedItemData>())
            }
        }
        viewModel.loadLandingPageOnline()
    }

    private fun showSubjects(list: List<SubjectGridItem>) {
        // Clearing first makes each new result replace the subject rows rather than add to them.
        // Padding values are raw pixels.
        subjects.removeAllViews()
        for (subject in list) {
            subjects.addView(TextView(requireContext()).apply {
                text = "${subject.title}\n${subject.subTitle}"
                setPadding(48, 32, 48, 32)
                // The tap only posts the subject on the default EventBus; opening its list is up
                // to whatever subscribes.
                setOnClickListener { EventBus.getDefault().post(EventSubjectGridItemClick(subject)) }
            })
        }
    }
}
