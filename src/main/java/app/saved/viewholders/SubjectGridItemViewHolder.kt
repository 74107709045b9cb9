/*
 * Binds one subject tile in a grid and routes its tap. bind writes the title and subtitle, then
 * installs a debounced click. Inside ZalsaTixActivity, the click sets up search for the subject
 * and pushes a ZalsaTixListFragment carrying the subject id and name. Under any other host, the
 * item is posted on EventBus instead.
 */
package app.saved.viewholders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.clickWithDebounce
import app.zalsatix.ZalsaTixListFragment
import com.dornerio.tbapp.base.QuestionListener
import com.dornerio.tbapp.models.events.vault.EventSubjectGridItemClick
import com.dornerio.tbapp.models.savedItems.SubjectGridItem
import com.dornerio.tbapp.saved_module.R
import com.dornerio.tbapp.saved_module.databinding.ItemSubjectGridBinding
import com.dornerio.tbapp.saved_module.saved_notes.zalsaTix.ZalsaTixActivity
import de.greenrobot.event.EventBus

class SubjectGridItemViewHolder(private val binding: ItemSubjectGridBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object Factory {
        @get:LayoutRes
        val layoutId = R.layout.item_subject_grid

        fun create(inflater: LayoutInflater, parent: ViewGroup): SubjectGridItemViewHolder {
            val binding =
                DataBindingUtil.inflate<ItemSubjectGridBinding>(inflater, layoutId, parent, false)
            return SubjectGridItemViewHolder(binding)
        }
    }

    fun bind(item: SubjectGridItem, viewModel: QuestionListener) {
        bindContent(item)
        bindActions(item, viewModel)
    }

    private fun bindActions(item: SubjectGridItem, viewModel: QuestionListener) {
        // Each bind replaces the listener, so a recycled holder's tap always acts on the most
        // recently bound item.
        binding.root.clickWithDebounce {
            // Inside ZalsaTixActivity the subject list opens in place. Under any other host
            // the click is posted on EventBus for a subscriber.
            if (itemView.context is ZalsaTixActivity) {
                // setupSearch is skipped when id is null, but the fragment below is still added,
                // with a null subject_id argument.
                item.id?.let { (itemView.context as ZalsaTixActivity).setupSearch(it) }
                val zalsaTixListFragment = ZalsaTixListFragment()
                // The fragment receives the subject only through these two argument keys.
                val bundle = Bundle().apply {
                    putString("subject_id", item.id)
                    putString("subject_name", item.title)
                }
                // The transaction adds the fragment on top of whatever is in
                // saved_notes_fragment_container instead of replacing it. It also records the step
                // on the back stack, so Back removes the list and leaves the earlier content in
                // place.
                zalsaTixListFragment.arguments = bundle
                (itemView.context as ZalsaTixActivity).supportFragmentManager
                    .beginTransaction()
                    .add(R.id.saved_notes_fragment_container, zalsaTixListFragment)
                    .addToBackStack("ZalsaTixListFragment")
                    .commit()
            } else EventBus.getDefault().post(EventSubjectGridItemClick(item))
        }
    }

    private fun bindContent(item: SubjectGridItem) {
        binding.apply {
            title.text = item.title
            subTitle.text = item.subTitle
        }
    }
}
