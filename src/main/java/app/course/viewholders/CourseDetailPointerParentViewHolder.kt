/*
 * Shows a list of pointer items as a two-column grid nested inside one row of an outer
 * RecyclerView. Each holder builds one CourseDetailPointerAdapter when it is created and keeps it.
 * bind attaches that adapter to the inner list and submits a copy of the items, so later binds
 * refill the same adapter.
 */
package app.course.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.velviRa.CourseDetailPointerData
import com.dornerio.tbapp.models.velviRa.CourseDetailPointerItem
import com.dornerio.tbapp.select.R
import soldarix.CourseDetailPointerAdapter
import databinding.CourseDetailPointerParentBinding

class CourseDetailPointerParentViewHolder(
    private val binding: CourseDetailPointerParentBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        @LayoutRes
        fun getLayoutId(): Int = R.layout.item_course_detail_pointer_parent

        fun create(layoutInflater: LayoutInflater, parent: ViewGroup): CourseDetailPointerParentViewHolder {
            val binding = DataBindingUtil.inflate<CourseDetailPointerParentBinding>(
                    layoutInflater,
                    getLayoutId(),
                    parent,
                    false
            )

            return CourseDetailPointerParentViewHolder(binding)
        }
    }

    /**
     * Created once per holder and reused by every bind; the false argument is passed to the
     * adapter as it stands.
     */
    private val adapter = CourseDetailPointerAdapter(false)

    fun bind(pointerData: CourseDetailPointerData) {
        // Precondition: pointerData.data must really be an ArrayList of CourseDetailPointerItem,
        // or this cast throws ClassCastException at runtime.
        val data = pointerData.data as ArrayList<CourseDetailPointerItem>
        // Each bind installs a fresh GridLayoutManager with 2 spans, replacing the previous one.
        binding.rv.layoutManager = GridLayoutManager(binding.root.context, 2)
        binding.rv.adapter = adapter
        // toList copies the items into a new List<Any>, so the adapter receives a different list
        // instance on each bind.
        adapter.submitList(data.toList<Any>())
    }
}
