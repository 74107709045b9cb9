/*
 * Shows the items of the activity-scoped SimilarDoubtSharedViewModel as a scrollable column of
 * text rows, and lets a tap on a row report it. The view model belongs to the activity, so its
 * list and chosen target are shared with the activity and outlive the sheet. Each time the view is
 * created, the "source" argument is copied into the view model's sourceTag.
 */
package caltebex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The doubts and questions found similar to a drafted doubt (from the activity's
 * SimilarDoubtSharedViewModel); tapping one tells the server it solves the student's doubt.
 */
class SimilarDoubtBottomSheetFragment : BottomSheetDialogFragment() {

    private lateinit var viewModel: SimilarDoubtSharedViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // ViewModelProvider on requireActivity returns the instance the activity and its other
        // fragments use, not one private to this sheet.
        viewModel = ViewModelProvider(requireActivity()).get(SimilarDoubtSharedViewModel::class.java)
        viewModel.sourceTag = arguments?.getString(SOURCE) ?: ""
        val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        // Each emission rebuilds every row from scratch. Observing with viewLifecycleOwner stops
        // updates once the sheet's view is destroyed.
        viewModel.calteBexLiveData.observe(viewLifecycleOwner) { items ->
            list.removeAllViews()
            items.forEach { item -> list.addView(row(item)) }
        }
        return ScrollView(requireContext()).apply { addView(list) }
    }

    private fun row(item: Any): TextView {
        // An item may be of any type. An item that is not a map gets an empty type and id, and
        // shows its own toString as text.
        val fields = item as? Map<*, *>
        val type = fields?.get("type")?.toString() ?: ""
        // "_id" is used first and "id" only when "_id" is absent. For example, {"_id": "a", "id":
        // "b"} gives "a".
        val id = (fields?.get("_id") ?: fields?.get("id"))?.toString() ?: ""
        return TextView(requireContext()).apply {
            text = (fields?.get("text") ?: fields?.get("title") ?: item).toString()
            setPadding(32, 24, 32, 24)
            setOnClickListener {
                viewModel.updateTarget(type, id)
                // updateTarget always runs first. postReview("solved") is sent only while the view
                // model reports that the target has not been submitted.
                if (!viewModel.isTargetSubmitted()) viewModel.postReview("solved")
            }
        }
    }

    companion object {
        private const val SOURCE = "source"

        fun newInstance(source: String) = SimilarDoubtBottomSheetFragment().apply {
            arguments = Bundle().apply { putString(SOURCE, source) }
        }
    }
}
