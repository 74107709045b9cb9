/*
 * Fills a two-line empty-state row whose texts depend on whether the item's type is "recommended".
 * Only the recommended variant makes the title tappable, and a tap opens SyriTorActivity.
 */
package app.livepanel.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.livepanel.LoadingItem
import app.ui.bindings.TextPairBaseBinding
import com.dornerio.tbapp.R
import com.dornerio.tbapp.onboarding.versionA.syritor.SyriTorActivity

class NoQuizTestViewHolder(private val binding: TextPairBaseBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(noTestQuiz: LoadingItem) {
        // Any type other than exactly "recommended" shows the no-items texts.
        if (noTestQuiz.type != "recommended") {
            // The listener is cleared because holders are recycled. A holder that last showed the
            // recommended variant would otherwise keep opening the activity from this row.
            binding.titleView.setOnClickListener(null)
            binding.titleView.text = itemView.context.getString(R.string.no_item_available)
            binding.actionView.text = itemView.context.getString(R.string.new_content_will_be_added_soon)
        } else {
            binding.titleView.setOnClickListener {
                with(SyriTorActivity) {
                    // Opens SyriTorActivity with the intent built from "LivePanel".
                    start(itemView.context, getIntent("LivePanel"))
                }
            }
            binding.titleView.text = itemView.context.getString(R.string.add_more_exams)
            binding.actionView.text = itemView.context.getString(R.string.recommendation_no_item_subtitle)
        }
    }

    companion object {
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): NoQuizTestViewHolder {
            val view = DataBindingUtil
                    .inflate<TextPairBaseBinding>(inflater, R.layout.no_quiz_test_item, viewGroup, false)
            return NoQuizTestViewHolder(view)
        }
    }
}
