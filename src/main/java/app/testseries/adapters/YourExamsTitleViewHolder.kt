/*
 * Binds the title row of a section that has a view-all action. bind sets the title from the item's
 * string resource id and wires viewAll to the companion-object handler, which starts
 * WelnoLorActivity. create inflates item_your_exams_title without attaching it to the parent.
 */
package app.testseries.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.activities.testSeries.WelnoLorActivity
import com.dornerio.tbapp.models.testSeries.explore.YourExamsSectionTitleViewAllViewType
import databinding.ItemYourExamsTitleBinding

class YourExamsTitleViewHolder(val binding: ItemYourExamsTitleBinding) : RecyclerView.ViewHolder(binding.root) {

	fun bind(sectionTitle: YourExamsSectionTitleViewAllViewType) {
		binding.titleText.text = binding.root.context.getString(sectionTitle.title)
		// The listener is set again on every bind and uses no data from sectionTitle, so every
		// title row opens the same screen.
		binding.viewAll.setOnClickListener { onViewAllClick(this, it) }
	}

	companion object {

		/**
		 * This is declared in the companion object, so it takes the holder explicitly to reach a
		 * context for starting WelnoLorActivity.
		 */
		private fun onViewAllClick(holder: YourExamsTitleViewHolder, view: View) {
			WelnoLorActivity.start(holder.binding.root.context)
		}

		fun create(inflater: LayoutInflater, viewGroup: ViewGroup): YourExamsTitleViewHolder {
			val binding = DataBindingUtil
					.inflate<ItemYourExamsTitleBinding>(inflater, R.layout.item_your_exams_title, viewGroup, false)

			return YourExamsTitleViewHolder(binding)
		}
	}

}
