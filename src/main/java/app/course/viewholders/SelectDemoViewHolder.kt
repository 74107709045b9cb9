/*
 * Shows the "view all" row of a demo list and passes a tap anywhere on it to
 * CourseItemActions.onViewAll. bind only installs the click listener on the root view. create
 * inflates the layout held in layoutRes without attaching it, and the RecyclerView attaches it
 * later.
 */
package app.course.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import bindings.SelectDemoViewAllBinding
import com.dornerio.tbapp.models.select.demo.SelectDemoViewAll
import com.dornerio.tbapp.select.R
import app.course.viewholders2.CourseItemActions

class SelectDemoViewHolder(context: Context, private val binding: SelectDemoViewAllBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: SelectDemoViewAll, clickListener: CourseItemActions) {
        with(binding) {
            // The listener is set again on every bind, so a recycled holder calls the listener it
            // was given most recently.
            root.setOnClickListener { onViewAllClick(clickListener) }
        }
    }

    companion object {
        val layoutRes = R.layout.course_selling_demo_viewall_item

        private fun onViewAllClick(listener: CourseItemActions) {
            listener.onViewAll()
        }

        fun create(
            context: Context,
            inflater: LayoutInflater,
            parent: ViewGroup
        ): SelectDemoViewHolder {
            val binding =
                DataBindingUtil.inflate<SelectDemoViewAllBinding>(
                    inflater,
                    layoutRes,
                    parent,
                    false
                )
            return SelectDemoViewHolder(context, binding)
        }
    }
}
