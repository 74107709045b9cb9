/*
 * Shows a mixed list of course rows in a RecyclerView and diffs each submitted list with
 * CourseDiffCallback. getItemViewType maps each item's class to a layout resource id.
 * onCreateViewHolder uses that same id to inflate the matching data binding and pick the holder,
 * and onBindViewHolder picks the branch by holder class and casts the item to fit. The context,
 * view model, fragment manager and fromScreen given to the constructor are handed on to the
 * holders that need them.
 */
package courselist

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import bindings.CourseCategoryPassHeaderItemBinding
import bindings.CourseItemBinding
import bindings.CourseProgressItemBinding
import bindings.CoursesTitleItemBinding
import bindings.TestPassNoticeItemBinding
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.course.ValneTro
import com.dornerio.tbapp.models.course.allCourses.EnrolledClassData
import com.dornerio.tbapp.models.course.category.UnEnrolledClassData
import com.dornerio.tbapp.models.mockTest.TestPassNoticeItem
import com.dornerio.tbapp.models.viewType.ValneTroHeaderItem
import com.dornerio.tbapp.models.viewType.TitleItem
import dl.CourseSearchViewModel
import app.course.holders.LiveClassViewHolder
import app.course.holders.TitleViewHolder
import courseitem.CourseViewHolder
import passholders.ValneTroHeaderViewHolder
import passholders.ValneTroViewHolder
import testpassnotice.TestPassNoticeViewHolder

class CourseListAdapter(
    private val context: Context,
    private val viewModel: CourseSearchViewModel,
    private val fragmentManager: FragmentManager,
    private val fromScreen: String
) : ListAdapter<Any, RecyclerView.ViewHolder>(CourseDiffCallback()) {

    /**
     * The layout id doubles as the view type, so every id returned here must have a branch in
     * onCreateViewHolder. An item of any other class gets 0.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        val element = getItem(position)
        return when (element) {
            is ValneTroHeaderItem -> R.layout.course_category_pass_header_item
            is TestPassNoticeItem -> R.layout.test_pass_notice_item
            is UnEnrolledClassData -> R.layout.course_item
            is EnrolledClassData -> R.layout.course_progress_item
            is TitleItem -> R.layout.courses_title_item
            else -> 0
        }
    }

    /**
     * Each branch casts the item to the class paired with that holder. A holder and item that do
     * not match throw a ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var element = getItem(position)
        if(holder is ValneTroHeaderViewHolder)
            holder.bind(viewModel, element as ValneTroHeaderItem)
        else if(holder is ValneTroViewHolder)
            holder.bind(viewModel, element as ValneTro, position)
        else if(holder is TestPassNoticeViewHolder)
            holder.bind(viewModel, element as TestPassNoticeItem)
        else if(holder is LiveClassViewHolder)
            holder.bind(context, viewModel, element as com.dornerio.tbapp.models.course.allCourses.EnrolledClassData)
        else if(holder is CourseViewHolder)
            // CourseViewHolder receives only the course inside the UnEnrolledClassData wrapper,
            // not the wrapper itself.
            holder.bind(viewModel, (element as com.dornerio.tbapp.models.course.category.UnEnrolledClassData).course)
        else if(holder is TitleViewHolder)
            holder.bind(element as TitleItem)
    }

    /**
     * The view type is the layout id from getItemViewType, so the branch inflates exactly the
     * layout that the item's class was mapped to.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.course_category_pass_header_item -> {
                val binding = DataBindingUtil.inflate(
                    inflater,
                    R.layout.course_category_pass_header_item,
                    parent,
                    false
                ) as CourseCategoryPassHeaderItemBinding
                ValneTroHeaderViewHolder(binding)
            }
            R.layout.course_item -> {
                val binding = DataBindingUtil.inflate<CourseItemBinding>(
                    inflater, R.layout.course_item, parent, false
                )
                // Only the course holder receives fromScreen.
                CourseViewHolder(context, binding, fromScreen)
            }
            R.layout.course_progress_item -> {
                val binding = DataBindingUtil.inflate<CourseProgressItemBinding>(
                    inflater, R.layout.course_progress_item, parent, false
                )
                LiveClassViewHolder(binding)
            }
            R.layout.courses_title_item -> {
                val binding = DataBindingUtil.inflate(
                    inflater,
                    R.layout.courses_title_item,
                    parent,
                    false
                ) as CoursesTitleItemBinding
                TitleViewHolder(binding, context)
            }
            R.layout.test_pass_notice_item -> {
                val binding = DataBindingUtil.inflate(
                    inflater,
                    R.layout.test_pass_notice_item,
                    parent,
                    false
                ) as TestPassNoticeItemBinding
                // The notice holder is the only one given the fragment manager.
                TestPassNoticeViewHolder(context, binding, fragmentManager)
            }
            else -> {
                // A type with no branch, such as 0 for an unknown item class, reaches null, and
                // the !! below throws a NullPointerException. Every submitted item must therefore
                // be one of the five mapped classes.
                null
            }
        }!!
    }
}
