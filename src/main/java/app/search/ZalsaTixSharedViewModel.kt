/*
 * Builds a query field and a list in code. Each non-blank edit asks the activity-scoped
 * OnboardingSharedViewModel to search exams. The observer replaces the list with the titles of the
 * returned exam targets.
 */
package app.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.onboarding.OnboardingSharedViewModel
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.onboarding.versionB.globalsearch.models.SearchResult

/** Onboarding's exam search, opened from the search row: each typed query lists the matching exams. */
class ZalsaTixSharedViewModel : Fragment() {

    /**
     * This is assigned in onCreateView, which runs before the observer in onViewCreated can fill
     * it.
     */
    private lateinit var results: ArrayAdapter<String>

    /**
     * Scoping to the activity shares the search and its response with the other onboarding screens
     * of that activity.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity()).get(OnboardingSharedViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        results = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1)
        // Blank text starts no search, so clearing the field keeps the last results shown.
        val query = EditText(context).apply { doAfterTextChanged { if (!it.isNullOrBlank()) viewModel.searchExams(it.toString()) } }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(query)
            addView(ListView(context).apply { adapter = results })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.searchResponse.observe(viewLifecycleOwner) { result ->
            if (result is RequestResult.Success<*>) {
                // Only successful results replace the rows. Loading or error states leave the
                // previous list.
                results.clear()
                // Results of other kinds and targets without a title are dropped.
                results.addAll((result.data as List<*>).filterIsInstance<SearchResult.SearchTarget>()
                    .mapNotNull { it.properties?.title })
            }
        }
    }
}
