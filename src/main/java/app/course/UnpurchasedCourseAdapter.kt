/*
 * Shows the mixed item list of an unpurchased course demo. Each item's runtime type, and for most
 * types its isActive flag, picks a layout resource id that also serves as the RecyclerView view
 * type. onCreateViewHolder maps that id back to a data-binding layout and a holder class.
 * onBindViewHolder repeats the same type checks to cast the holder and bind the item with the
 * shared CourseItemActions; inactive items also receive lockEnabled. The three methods must stay
 * in step: a type that gets a layout in getItemViewType needs matching cases in the other two, or
 * the holder cast fails. ModuleItemDiffCallback compares submitted lists.
 */
package app.course

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.course.databinding.DoubtActiveItemBinding
import app.course.databinding.DoubtInactiveItemBinding
import app.course.databinding.LessonItemBinding
import app.course.databinding.LiveActiveItemBinding
import app.course.databinding.LiveInactiveItemBinding
import app.course.databinding.NotesItemBinding
import app.course.databinding.PostNoteItemBinding
import app.course.databinding.PracticeActiveItemBinding
import app.course.databinding.PracticeInactiveItemBinding
import app.course.databinding.QuizActiveItemBinding
import app.course.databinding.QuizInactiveItemBinding
import app.course.databinding.TestActiveItemBinding
import app.course.databinding.TestInactiveItemBinding
import app.course.databinding.UnpurchasedModuleItemBinding
import app.course.databinding.UnpurchasedVideoItemBinding
import app.course.viewholders2.CourseItemActions
import app.course.viewholders2.DoubtActiveViewHolder
import app.course.viewholders2.DoubtInactiveViewHolder
import app.course.viewholders2.LessonViewHolder2
import app.course.viewholders2.LiveActiveViewHolder
import app.course.viewholders2.LiveInactiveViewHolder
import app.course.viewholders2.NotesViewHolder
import app.course.viewholders2.PostNoteViewHolder
import app.course.viewholders2.PracticeActiveViewHolder
import app.course.viewholders2.PracticeInactiveViewHolder
import app.course.viewholders2.QuizActiveViewHolder
import app.course.viewholders2.QuizInactiveViewHolder
import app.course.viewholders2.TestInactiveViewHolder
import app.course.viewholders2.UnpurchasedModuleViewHolder
import app.course.viewholders2.UnpurchasedTestViewHolder
import app.course.viewholders2.UnpurchasedVideoViewHolder
import app.download.ModuleItemDiffCallback
import com.dornerio.tbapp.base_course.R
import com.dornerio.tbapp.models.viewType.CourseDemoHeaderItemViewType
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedCourseSchedulePostNoteItem
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedDoubtClassItemViewType
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedLessonItemViewType
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedLiveClassItemViewType
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedModuleItemViewType
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedNotesItemViewType
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedPracticeModuleItemViewType
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedQuizItemViewType
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedTestItemViewType
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedVideoLessonItemViewType
import com.dornerio.tbapp.prefs.MySharedPreferences
import viewholders.ItemViewHolder

/**
 * viewModel is passed into every holder that takes actions; lockEnabled goes only to the holders
 * for inactive items.
 */
class UnpurchasedCourseAdapter(
        context: Context,
        private val viewModel: CourseItemActions,
        private val lockEnabled: Boolean
) : ListAdapter<Any, RecyclerView.ViewHolder>(ModuleItemDiffCallback()) {

    /**
     * A layout resource id is returned as the view type, so onCreateViewHolder can inflate the id
     * it receives directly; for example, an UnpurchasedQuizItemViewType with isActive=false gives
     * R.layout.unpurchased_course_item_quiz_inactive.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        val item = getItem(position)
        // The first matching is-check wins, so if one item class extended another, the order of
        // these branches would decide its layout.
        return when (item) {
            is UnpurchasedNotesItemViewType -> {
                // Notes use one layout whatever their state.
                R.layout.unpurchased_course_item_notes_active
            }
            is UnpurchasedQuizItemViewType -> {
                if (item.isActive) R.layout.unpurchased_course_item_quiz_active
                else R.layout.unpurchased_course_item_quiz_inactive
            }
            is UnpurchasedTestItemViewType -> {
                if (item.isActive) R.layout.unpurchased_course_item_test_active
                else R.layout.unpurchased_course_item_test_inactive
            }
            is UnpurchasedLiveClassItemViewType -> {
                if (item.isActive) R.layout.unpurchased_course_item_live_course_active
                else R.layout.unpurchased_course_item_live_course_inactive
            }
            is UnpurchasedDoubtClassItemViewType -> {
                if (item.isActive) R.layout.unpurchased_course_item_doubt_class_active
                else R.layout.unpurchased_course_item_doubt_class_inactive
            }
            is UnpurchasedVideoLessonItemViewType -> {
                if (item.isActive) R.layout.unpurchased_course_item_video_lesson_active
                else R.layout.unpurchased_course_item_video_lesson_inactive
            }
            is UnpurchasedCourseSchedulePostNoteItem -> {
                // Post-note, header and lesson items each have a single layout with no active or
                // inactive variant.
                R.layout.unpurchased_course_schedule_postnote_item
            }
            is CourseDemoHeaderItemViewType -> {
                R.layout.item_demo_introduction_header
            }
            is UnpurchasedPracticeModuleItemViewType -> {
                if (item.isActive) R.layout.unpurchased_course_item_practice_module_active
                else R.layout.unpurchased_course_item_practice_module_inactive
            }
            is UnpurchasedLessonItemViewType-> {
                R.layout.unpurchased_course_lesson_item
            }

            else -> 0
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        // The demo counts as viewed from the first module item bound: the stored flag is written
        // only while it is still false and takes that item's isSeen value, so once it is true this
        // code no longer writes it.
        if (item is UnpurchasedModuleItemViewType) {
            if (!MySharedPreferences.getHasViewedDemo()) MySharedPreferences.setHasViewedDemo(item.isSeen)
        }
        // Each branch repeats the check from getItemViewType, so the cast matches the holder built
        // for that layout; header items match no branch and keep the view exactly as it was
        // inflated.
        if (item is UnpurchasedNotesItemViewType) {
            (holder as NotesViewHolder).bind(viewModel, item)
        }
        else if (item is UnpurchasedQuizItemViewType) {
            // Active holders get only the actions and the item; inactive holders also get
            // lockEnabled.
            if (item.isActive) (holder as QuizActiveViewHolder).bind(viewModel, item)
            else (holder as QuizInactiveViewHolder).bind(viewModel, item, lockEnabled)
        }

        else if (item is UnpurchasedTestItemViewType) {
            // Active tests use UnpurchasedTestViewHolder, the holder created for the test_active
            // layout.
            if (item.isActive) (holder as UnpurchasedTestViewHolder).bind(viewModel, item)
            else (holder as TestInactiveViewHolder).bind(viewModel, item, lockEnabled)
        }

        else if (item is UnpurchasedLiveClassItemViewType) {
            if (item.isActive) (holder as LiveActiveViewHolder).bind(viewModel, item)
            else (holder as LiveInactiveViewHolder).bind(viewModel, item, lockEnabled)
        }

        else if (item is UnpurchasedDoubtClassItemViewType) {
            if (item.isActive) (holder as DoubtActiveViewHolder).bind(viewModel, item)
            else (holder as DoubtInactiveViewHolder).bind(viewModel, item, lockEnabled)
        }
        else if (item is UnpurchasedVideoLessonItemViewType) {
            // Inactive video lessons bind to UnpurchasedModuleViewHolder, which matches the
            // UnpurchasedModuleItemBinding made for the inactive video layout.
            if (item.isActive) (holder as UnpurchasedVideoViewHolder).bind(viewModel, item)
            else (holder as UnpurchasedModuleViewHolder).bind(viewModel, item, lockEnabled)
        }
        else if (item is UnpurchasedCourseSchedulePostNoteItem)
            ((holder as PostNoteViewHolder).bind(item))

        else if (item is UnpurchasedPracticeModuleItemViewType)
            // This branch has no braces, so the inner if/else forms its whole body and the
            // following else-if still belongs to the outer chain.
            if (item.isActive) (holder as PracticeActiveViewHolder).bind(viewModel, item)
            else (holder as PracticeInactiveViewHolder).bind(viewModel, item, lockEnabled)

       else if (item is UnpurchasedLessonItemViewType){
            (holder as LessonViewHolder2).bind(viewModel,item)
        }
    }

    /**
     * Turns the layout id from getItemViewType back into a holder; every case inflates with
     * attachToParent false because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        var viewHolder: RecyclerView.ViewHolder? = null
        when (viewType) {
            R.layout.unpurchased_course_item_notes_active -> {
                // DataBindingUtil.inflate returns the binding class generated for the inflated
                // layout, so each declared binding type must match the layout id in its case.
                val layoutBinding: NotesItemBinding = DataBindingUtil.inflate(inflater, viewType, parent, false)
                viewHolder = NotesViewHolder(layoutBinding)
            }
            R.layout.unpurchased_course_item_quiz_active -> {
                val layoutBinding: QuizActiveItemBinding = DataBindingUtil.inflate(inflater, viewType, parent, false)
                viewHolder = QuizActiveViewHolder(layoutBinding)
            }
            R.layout.unpurchased_course_item_quiz_inactive -> {
                val layoutBinding: QuizInactiveItemBinding = DataBindingUtil.inflate(inflater, viewType, parent, false)
                viewHolder = QuizInactiveViewHolder(layoutBinding)
            }
            R.layout.unpurchased_course_item_test_active -> {
                val layoutBinding: TestActiveItemBinding = DataBindingUtil.inflate(inflater, viewType, parent, false)
                viewHolder = UnpurchasedTestViewHolder(layoutBinding)
            }
            R.layout.unpurchased_course_item_test_inactive -> {
                val layoutBinding: TestInactiveItemBinding = DataBindingUtil.inflate(inflater, viewType, parent, false)
                viewHolder = TestInactiveViewHolder(layoutBinding)
            }
            R.layout.unpurchased_course_item_live_course_active -> {
                val layoutBinding: LiveActiveItemBinding = DataBindingUtil.inflate(inflater, viewType, parent, false)
                viewHolder = LiveActiveViewHolder(layoutBinding)
            }
            R.layout.unpurchased_course_item_live_course_inactive -> {
                val layoutBinding: LiveInactiveItemBinding = DataBindingUtil.inflate(inflater, viewType, parent, false)
                viewHolder = LiveInactiveViewHolder(layoutBinding)
            }
            R.layout.unpurchased_course_item_doubt_class_active -> {
                val layoutBinding: DoubtActiveItemBinding = DataBindingUtil.inflate(inflater, viewType, parent, false)
                viewHolder = DoubtActiveViewHolder(layoutBinding)
            }
            R.layout.unpurchased_course_item_doubt_class_inactive -> {
                val layoutBinding: DoubtInactiveItemBinding = DataBindingUtil.inflate(inflater, viewType, parent, false)
                viewHolder = DoubtInactiveViewHolder(layoutBinding)
            }
            R.layout.unpurchased_course_item_video_lesson_active -> {
                val layoutBinding: UnpurchasedVideoItemBinding = DataBindingUtil.inflate(inflater, viewType, parent, false)
                viewHolder = UnpurchasedVideoViewHolder(layoutBinding)
            }
            R.layout.unpurchased_course_item_video_lesson_inactive -> {
                // The inactive video layout is paired with the module binding and holder, not with
                // a video-specific one.
                val layoutBinding: UnpurchasedModuleItemBinding = DataBindingUtil.inflate(inflater, viewType, parent, false)
                viewHolder = UnpurchasedModuleViewHolder(layoutBinding)
            }
            R.layout.unpurchased_course_item_practice_module_active -> {
                val layoutBinding: PracticeActiveItemBinding = DataBindingUtil.inflate(inflater, viewType, parent, false)
                viewHolder = PracticeActiveViewHolder(layoutBinding)
            }
            R.layout.unpurchased_course_item_practice_module_inactive -> {
                val layoutBinding: PracticeInactiveItemBinding = DataBindingUtil.inflate(inflater, viewType, parent, false)
                viewHolder = PracticeInactiveViewHolder(layoutBinding)
            }
            R.layout.unpurchased_course_schedule_postnote_item -> {
                val layoutBinding: PostNoteItemBinding = DataBindingUtil.inflate(inflater, viewType, parent, false)
                viewHolder = PostNoteViewHolder(layoutBinding)
            }
            R.layout.item_demo_introduction_header -> {
                // The header is inflated without data binding and wrapped in the generic
                // ItemViewHolder, matching onBindViewHolder, which binds nothing to it.
                val view = inflater.inflate(viewType, parent, false)
                viewHolder = ItemViewHolder(view)
            }
            R.layout.unpurchased_course_lesson_item->{
                val layoutBinding: LessonItemBinding = DataBindingUtil.inflate(inflater, viewType, parent, false)
                viewHolder = LessonViewHolder2(layoutBinding)
            }
        }
        // The !! depends on every view type produced by getItemViewType having a case above.
        return viewHolder!!
    }


}
