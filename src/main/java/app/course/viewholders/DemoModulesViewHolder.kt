/*
 * Shows a horizontal list of demo modules inside one row of an outer list. The holder builds one
 * UnpurchasedItemsAdapter at construction and gives it the same CourseItemActions. Each bind call
 * attaches that adapter to the inner list and hands it the item's module list. Instances come from
 * create, which inflates the demo items layout without attaching it to the parent.
 */
package app.course.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.course.viewholders2.CourseItemActions
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SelectDemoModules
import com.dornerio.tbapp.select.R
import soldarix.UnpurchasedItemsAdapter
import app.course.databinding.DemoModulesBinding

class DemoModulesViewHolder(
    context: Context, private val binding: DemoModulesBinding,
    private val viewModel: CourseItemActions
) : RecyclerView.ViewHolder(binding.root) {

    lateinit var adapter: UnpurchasedItemsAdapter

    init {
        adapter = UnpurchasedItemsAdapter(binding.root.context, viewModel)
    }

    fun bind(item: SelectDemoModules) {
        binding.demoModulesRv.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
        binding.demoModulesRv.adapter = adapter
        // The view cache is sized to the module count. With 4 modules, all 4 inner item views can
        // stay cached instead of being rebound while the row scrolls.
        binding.demoModulesRv.setItemViewCacheSize(item.moduleList.size)
        adapter.submitList(item.moduleList)
    }

    companion object {
        val layoutId get() = R.layout.course_selling_demo_items

        fun create(
            context: Context, inflater: LayoutInflater, parent: ViewGroup, viewModel: CourseItemActions
        ): DemoModulesViewHolder {
            val binding: DemoModulesBinding = DataBindingUtil.inflate(inflater, layoutId, parent, false)
            return DemoModulesViewHolder(context, binding, viewModel)
        }
    }
}
