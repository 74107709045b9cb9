/*
 * Shows the instructor list as a horizontal inner list inside one outer row. The first call to
 * submitInstructors sets up the adapter, the layout manager and the item decoration. Every later
 * call only submits the new list to that same adapter.
 */
package app.course.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.select.R
import soldarix.InstructorsAdapter
import soldarix.EducatorItemDecoration
import app.course.databinding.KnowYourTeachersBinding

class KnowYourTeachersViewHolder(private val context: Context,
                                 private val binding: KnowYourTeachersBinding)
    : RecyclerView.ViewHolder(binding.root) {

    private val decoration = EducatorItemDecoration()
    private lateinit var adapter: InstructorsAdapter


    companion object {

        val layoutId get() = R.layout.tbselect_know_your_teachers


        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup): KnowYourTeachersViewHolder {
            val binding: KnowYourTeachersBinding = DataBindingUtil.inflate(inflater, R.layout.tbselect_know_your_teachers, parent, false)
            return KnowYourTeachersViewHolder(context, binding)
        }
    }

    /**
     * Setup runs only while the inner list has no adapter, so the decoration is not added twice
     * when the holder is rebound. This branch also assigns the lateinit adapter before submitList
     * first reads it.
     */
    fun submitInstructors(instructors: ArrayList<Any>) {
        if (binding.teachersRv.adapter == null) {
            adapter = InstructorsAdapter(context)
            binding.teachersRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            binding.teachersRv.addItemDecoration(decoration)
            binding.teachersRv.adapter = adapter
        }
        adapter.submitList(instructors)
    }

}
