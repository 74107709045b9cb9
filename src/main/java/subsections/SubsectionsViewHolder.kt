/*
 * Builds one row of tappable labels from a section's subsections inside a recycled LinearLayout,
 * marking the selected one as selected and bold. A tap forwards the clicked view and its
 * subsection to the section's view model.
 */
package subsections

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.testSeriesSections.models.Section
import com.dornerio.tbapp.models.testSeriesSections.models.Subsection
import testseries2.SectionViewModel

/**
 * The subsection row of a test-series section: one entry per subsection, the selected one in bold.
 * A tap hands the subsection to the section's view model, which selects it and loads its tests.
 */
class SubsectionsViewHolder(private val context: Context, private val container: LinearLayout) :
    RecyclerView.ViewHolder(container) {

    fun bindSubsections(viewModel: SectionViewModel, section: Section, subsections: List<Subsection>?) {
        // The holder is reused across sections, so the old labels are cleared first; without this,
        // each bind would add to the previous row.
        container.removeAllViews()
        container.contentDescription = section.name
        // A null list gives an empty row that still carries the section name as its description.
        subsections.orEmpty().forEach { subsection ->
            container.addView(TextView(context).apply {
                text = subsection.name
                isSelected = subsection.selected
                setTypeface(null, if (subsection.selected) Typeface.BOLD else Typeface.NORMAL)
                // Converts 12 density-independent pixels to pixels: at density 2.0 this is 24,
                // which gives 24 px on the sides and 12 px at the top and bottom.
                val pad = (12 * resources.displayMetrics.density).toInt()
                setPadding(pad, pad / 2, pad, pad / 2)
                setOnClickListener { viewModel.onSubsectionClicked(it, subsection) }
            })
        }
    }

    companion object {
        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup): SubsectionsViewHolder =
            SubsectionsViewHolder(
                context,
                inflater.inflate(R.layout.test_series_section_item_subsections, parent, false) as LinearLayout
            )
    }
}
