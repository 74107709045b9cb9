/*
 * Shows a horizontal, snapping list of popular classes inside one outer row. The holder creates
 * its PopularClassesAdapter, given the context and fromScreen tag, and its item decoration once
 * per holder. bindClasses sets up the nested RecyclerView and submits AllPopularClasses.course to
 * that adapter.
 */
package app.scholarship.views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.courses.AllPopularClasses
import com.dornerio.tbapp.R
import app.common.LinearSnapHelperAttacher
import databinding.ItemImproveYourScoreWithListsBinding
import popularclasses.PopularClassesAdapter
import popularclasses.PopularClassesItemDecoration

class PopularClassesViewHolder(
    private val context: Context,
    private val binding: ItemImproveYourScoreWithListsBinding,
    private val fromScreen: String
) : RecyclerView.ViewHolder(binding.root) {
    private var adapter = PopularClassesAdapter(context, fromScreen)
    private var itemDecoration = PopularClassesItemDecoration()

    fun bindClasses(classes: AllPopularClasses) {
        binding.classesRv.apply {
            // Inside apply, adapter resolves to the RecyclerView's own property, which is null
            // until first set. So the layout manager, decoration and snap helper are installed
            // only on the first bind; repeating addItemDecoration would apply the offsets again.
            if (adapter == null) {
                layoutManager = LinearLayoutManager(this@PopularClassesViewHolder.context, LinearLayoutManager.HORIZONTAL, false)
                addItemDecoration(itemDecoration)
                LinearSnapHelperAttacher().attach(this)
                adapter = this@PopularClassesViewHolder.adapter
            }
        }
        // Outside apply, adapter is the holder's field, so each bind feeds the same adapter.
        adapter.submitList(classes.course)
    }

    companion object Factory {
        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup, fromScreen: String): PopularClassesViewHolder {
            val binding: ItemImproveYourScoreWithListsBinding = DataBindingUtil.inflate(
                inflater, R.layout.item_improve_your_score_with_lists, parent, false
            )
            // The context is passed in separately from the parent and is the one the adapter and
            // layout manager use.
            return PopularClassesViewHolder(context, binding, fromScreen)
        }
    }
}
