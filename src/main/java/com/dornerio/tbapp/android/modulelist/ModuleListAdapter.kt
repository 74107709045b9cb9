/*
 * Shows a mixed list of course items in a RecyclerView. Items are typed as Any and sorted by their
 * runtime type and by the isActive and isCurrentEntity flags. getItemViewType turns each item into
 * a layout resource id, which also serves as the view type. onCreateViewHolder inflates that
 * layout with data binding and wraps it in the matching holder. onBindViewHolder repeats the same
 * type tests, casts the holder and forwards the item along with the dashboard listener and any
 * click listeners. The three methods must stay in step: a kind of item added to only one of them
 * fails at the holder cast or at the final non-null assertion. List changes go through
 * ListAdapter's diffing with ModuleItemDiffCallback.
 */
package com.dornerio.tbapp.android.modulelist

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import galvevan.title.LandingTitleViewHolder

import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.selvoLia.schedule.viewholders.SelvoLiaScheduleActiveViewHolder
import com.dornerio.tbapp.android.selvoLia.schedule.viewholders.SelvoLiaSchedulePostNoteViewHolder
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.DoubtClassItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.LessonItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.LiveClassItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.NotesItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.PracticeModuleItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.QuizItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.SectionItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.VideoLessonItemViewType
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaScheduleItem
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaSchedulePostNoteItem
import com.dornerio.tbapp.models.galveVan.components.LandingScreenTitle
import com.dornerio.tbapp.models.viewType.ModuleItemViewType
import com.dornerio.tbapp.models.viewType.TestItemViewType

import app.download.ActivePracticeModuleViewHolder
import app.download.ActiveTestViewHolder
import app.download.CourseDashboardListener
import app.download.CurrentDoubtClassViewHolder
import app.download.CurrentLiveClassViewHolder
import app.download.CurrentVideoLessonViewHolder
import app.download.DoubtClassActiveViewHolder
import app.download.DoubtClassInactiveViewHolder
import app.download.VideoDownloadClickListener
import app.download.InactivePracticeModuleViewHolder
import app.download.LessonSubModuleListClickListener
import app.download.LiveClassActiveViewHolder
import app.download.LiveClassInactiveViewHolder
import app.download.ModuleItemDiffCallback
import app.download.NotesViewHolder
import app.download.QuizActiveViewHolder
import app.download.QuizItemViewHolder
import app.download.TestInactiveViewHolder
import app.download.VideoLessonActiveViewHolder
import app.download.VideoLessonInactiveViewHolder

import modulebinding.CurrentDoubtClassBinding
import modulebinding.CurrentLiveClassBinding
import modulebinding.CurrentVideoLessonBinding
import modulebinding.DoubtClassActiveBinding
import modulebinding.DoubtClassInactiveBinding
import modulebinding.LessonBinding
import modulebinding.LiveClassActiveBinding
import modulebinding.LiveClassInactiveBinding
import modulebinding.NotesBinding
import modulebinding.PracticeActiveBinding
import modulebinding.PracticeInactiveBinding
import modulebinding.QuizActiveBinding
import modulebinding.QuizInactiveBinding
import modulebinding.TestActiveBinding
import modulebinding.TestInactiveBinding
import modulebinding.VideoLessonActiveBinding
import modulebinding.VideoLessonInactiveBinding

import app.course.viewholders2.LessonViewHolder

import bindings.PurchasedCourseScheduleActiveBinding
import schedulebinding.PostNoteBinding

/**
 * The constructor values are mutable properties and are read at each bind, so assigning a new
 * viewModel or listener only affects rows bound after the change, not rows already on screen.
 * videoDownloadListener may be null and is passed on unchanged to the live class, doubt class and
 * video lesson holders that take it.
 */
class ModuleListAdapter(
    var context: Context,
    var viewModel: CourseDashboardListener,
    var videoDownloadListener: VideoDownloadClickListener?,
    var lessonSubModuleListClickListener: LessonSubModuleListClickListener
) : ListAdapter<Any, RecyclerView.ViewHolder>(ModuleItemDiffCallback()) {

    /**
     * Returns a layout resource id as the view type, so onCreateViewHolder can match on the same
     * R.layout constants with no separate mapping table. For example, a QuizItemViewType with
     * isActive false yields purchased_course_item_quiz_inactive, which onCreateViewHolder turns
     * into a QuizItemViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        // Returns 0 before getItem is called on an empty list or with a negative index; positions
        // past the end of the list are not checked here.
        if (currentList.size == 0 || position < 0) {
            return 0
        }
        // getItem reads from the list most recently submitted to the ListAdapter.
        val item = getItem(position)

        // The branches are tested in order and the first matching type wins, so an item that
        // implements two of these interfaces gets the layout of the earlier branch;
        // onBindViewHolder uses the same order.
        if (item is NotesItemViewType) {
            return R.layout.purchased_course_item_notes
        } else if (item is QuizItemViewType) {
            // Quizzes, tests and practice modules split only on isActive and have no separate
            // layout for the current entity.
            return if (item.isActive) R.layout.purchased_course_item_quiz_active else R.layout.purchased_course_item_quiz_inactive
        } else if (item is TestItemViewType) {
            return if (item.isActive) R.layout.purchased_course_item_test_active else R.layout.purchased_course_item_test_inactive
        } else if (item is LiveClassItemViewType) {
            // These casts read the flags through ModuleItemViewType and throw ClassCastException
            // if a live class item does not implement it. When isCurrentEntity is true, the
            // currently-active layout is chosen whatever isActive says: active or not, a current
            // live class returns purchased_course_currently_active_live_class. Only items that are
            // not current split between the active and inactive layouts.
            if ((item as ModuleItemViewType).isActive) {
                return if (!(item as ModuleItemViewType).isCurrentEntity) R.layout.purchased_course_item_live_course_active else R.layout.purchased_course_currently_active_live_class
            } else {
                return if (!(item as ModuleItemViewType).isCurrentEntity) R.layout.purchased_course_item_live_course_inactive else R.layout.purchased_course_currently_active_live_class
            }
        } else if (item is DoubtClassItemViewType) {
            // Doubt classes follow the same four-way choice: a current item gets the shared
            // currently-active doubt class layout, and other items are split by isActive.
            if ((item as ModuleItemViewType).isActive) {
                return if (!(item as ModuleItemViewType).isCurrentEntity) R.layout.purchased_course_item_doubt_class_active else R.layout.purchased_course_currently_active_dobt_class
            } else {
                return if (!(item as ModuleItemViewType).isCurrentEntity) R.layout.purchased_course_item_doubt_class_inactive else R.layout.purchased_course_currently_active_dobt_class
            }
        } else if (item is VideoLessonItemViewType) {
            // Video lessons use the same rule, with
            // purchased_course_item_video_lesson_currently_active for the current item in both the
            // active and inactive case.
            if ((item as ModuleItemViewType).isActive) {
                return if (!(item as ModuleItemViewType).isCurrentEntity) R.layout.purchased_course_item_video_lesson_active else R.layout.purchased_course_item_video_lesson_currently_active
            } else {
                return if (!(item as ModuleItemViewType).isCurrentEntity) R.layout.purchased_course_item_video_lesson_inactive else R.layout.purchased_course_item_video_lesson_currently_active
            }
        } else if (item is SectionItemViewType) {
            // Section items always use the schedule layout, with no check on flags.
            return R.layout.purchased_course_schedule_active_item
        } else if (item is SelvoLiaSchedulePostNoteItem) {
            return R.layout.purchased_course_schedule_postnote_item
        } else if (item is PracticeModuleItemViewType) {
            return if (item.isActive) R.layout.purchased_course_item_practice_module_active else R.layout.purchased_course_item_practice_module_inactive
        } else if (item is LessonItemViewType) {
            return R.layout.purchased_course_lessons_item
        } else if (item is LandingScreenTitle) {
            // The title row's layout id comes from LandingTitleViewHolder itself, and
            // onCreateViewHolder compares against that same value.
            return LandingTitleViewHolder.layoutId
        } else {
            // Any other type yields 0, and no branch in onCreateViewHolder matches it.
            return 0
        }
    }

    /**
     * Repeats the type tests from getItemViewType so each holder cast matches the holder created
     * for that layout. If the two methods choose differently for the same item, the cast throws
     * ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (item is NotesItemViewType) {
            val notesViewHolder = holder as NotesViewHolder
            notesViewHolder.bind(viewModel, item)
        } else if (item is QuizItemViewType) {
            // An inactive quiz is bound as a QuizItemViewHolder, the class onCreateViewHolder
            // builds for purchased_course_item_quiz_inactive.
            val isActive = item.isActive
            if (isActive){
                val quizActiveViewHolder = holder as QuizActiveViewHolder
                quizActiveViewHolder.bind(viewModel, item)
            } else{
                val quizInactiveViewHolder = holder as QuizItemViewHolder
                quizInactiveViewHolder.bind(viewModel, item)
            }
        } else if (item is TestItemViewType) {
            val isActive = item.isActive
            if (isActive) {
                val testActiveViewHolder = holder as ActiveTestViewHolder
                testActiveViewHolder.bind(viewModel, item)
            } else {
                val testInactiveViewHolder = holder as TestInactiveViewHolder
                testInactiveViewHolder.bind(viewModel, item)
            }
        } else if(item is LiveClassItemViewType) {
            // A current live class always goes to CurrentLiveClassViewHolder, whatever isActive
            // says, which matches the single layout getItemViewType returns for it. An active item
            // that is not current also gets the download listener, while an inactive one that is
            // not current gets only the trailing true flag.
            if (item.isActive) {
                if (item.isCurrentEntity) {
                    val currentLiveClassViewHolder = holder as CurrentLiveClassViewHolder
                    currentLiveClassViewHolder.bind(viewModel, item, videoDownloadListener)
                } else {
                    val liveClassActiveViewHolder = holder as LiveClassActiveViewHolder
                    liveClassActiveViewHolder.bind(viewModel, item, videoDownloadListener, true)
                }
            } else {
                if (item.isCurrentEntity) {
                    val currentLiveClassViewHolder = holder as CurrentLiveClassViewHolder
                    currentLiveClassViewHolder.bind(viewModel, item, videoDownloadListener)
                } else {
                    val liveClassInactiveViewHolder = holder as LiveClassInactiveViewHolder
                    liveClassInactiveViewHolder.bind(viewModel, item, true)
                }
            }
        } else if(item is DoubtClassItemViewType) {
            // Doubt classes are dispatched like live classes: the current item goes to the
            // currently-active holder, and only active items that are not current receive
            // videoDownloadListener.
            if (item.isActive) {
                if (item.isCurrentEntity) {
                    val currentDoubtClassViewHolder = holder as CurrentDoubtClassViewHolder
                    currentDoubtClassViewHolder.bind(viewModel, item, videoDownloadListener)
                } else {
                    val doubtClassActiveViewHolder = holder as DoubtClassActiveViewHolder
                    doubtClassActiveViewHolder.bind(viewModel, item, videoDownloadListener, true)
                }
            } else {
                if (item.isCurrentEntity) {
                    val currentDoubtClassViewHolder = holder as CurrentDoubtClassViewHolder
                    currentDoubtClassViewHolder.bind(viewModel, item, videoDownloadListener)
                } else {
                    val doubtClassInactiveViewHolder = holder as DoubtClassInactiveViewHolder
                    doubtClassInactiveViewHolder.bind(viewModel, item, true)
                }
            }
        } else if(item is VideoLessonItemViewType) {
            // For video lessons, an inactive lesson that is not current is bound with only the
            // listener and the item, with no download listener and no flag.
            if (item.isActive) {
                if (item.isCurrentEntity) {
                    val currentVideoLessonViewHolder = holder as CurrentVideoLessonViewHolder
                    currentVideoLessonViewHolder.bind(viewModel, item, videoDownloadListener)
                } else {
                    val videoLessonActiveViewHolder = holder as VideoLessonActiveViewHolder
                    videoLessonActiveViewHolder.bind(viewModel, item, videoDownloadListener)
                }
            } else {
                if (item.isCurrentEntity) {
                    val currentVideoLessonViewHolder = holder as CurrentVideoLessonViewHolder
                    currentVideoLessonViewHolder.bind(viewModel, item, videoDownloadListener)
                } else {
                    val videoLessonInactiveViewHolder = holder as VideoLessonInactiveViewHolder
                    videoLessonInactiveViewHolder.bind(viewModel, item)
                }
            }
        } else if (item is SectionItemViewType) {
            val selvoLiaScheduleActiveViewHolder =
                holder as SelvoLiaScheduleActiveViewHolder
            // The cast assumes section items are also SelvoLiaScheduleItem; any other
            // SectionItemViewType throws here.
            selvoLiaScheduleActiveViewHolder.bind(item as SelvoLiaScheduleItem, "")
        } else if (item is SelvoLiaSchedulePostNoteItem) {
            // Post-note rows are bound with the item alone and get no listener.
            val selvoLiaSchedulePostNoteViewHolder =
                holder as SelvoLiaSchedulePostNoteViewHolder
            selvoLiaSchedulePostNoteViewHolder.bind(item)
        } else if (item is PracticeModuleItemViewType) {
            // Practice modules choose a holder by isActive alone, matching the two layouts in
            // getItemViewType.
            if (item.isActive) {
                val activePracticeModuleViewHolder = holder as ActivePracticeModuleViewHolder
                activePracticeModuleViewHolder.bind(viewModel, item)
            } else {
                val inactivePracticeModuleViewHolder = holder as InactivePracticeModuleViewHolder
                inactivePracticeModuleViewHolder.bind(viewModel, item)
            }
        } else if (item is LessonItemViewType) {
            // Lesson rows are the only ones given lessonSubModuleListClickListener.
            val lessonViewHolder = holder as LessonViewHolder
            lessonViewHolder.bind(viewModel, item, lessonSubModuleListClickListener, true)
        } else if (item is LandingScreenTitle) {
            // Items that match none of these branches are left unbound.
            val landingTitleViewHolder = holder as LandingTitleViewHolder
            landingTitleViewHolder.bind(item)
        }
    }

    /**
     * Each branch compares viewType with a layout id from getItemViewType, inflates that layout
     * through DataBindingUtil into the binding class of that holder, and wraps the binding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The inflater is taken from the parent's context, so rows are inflated with the parent's
        // theme.
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        // Stays null when viewType matches no branch, which is handled at the return.
        var holder: RecyclerView.ViewHolder? = null
        if (viewType == R.layout.purchased_course_item_notes) {
            // attachToParent is false because RecyclerView attaches the item view itself;
            // attaching here as well would add the view to the parent twice.
            val binding: NotesBinding = DataBindingUtil.inflate(
                layoutInflater,
                R.layout.purchased_course_item_notes,
                parent,
                false
            )
            holder = NotesViewHolder(binding)
        } else if (viewType == R.layout.purchased_course_item_quiz_active) {
            val binding: QuizActiveBinding = DataBindingUtil.inflate(
                layoutInflater,
                R.layout.purchased_course_item_quiz_active,
                parent,
                false
            )
            holder = QuizActiveViewHolder(binding)
        } else if (viewType == R.layout.purchased_course_item_quiz_inactive) {
            val binding: QuizInactiveBinding = DataBindingUtil.inflate(
                layoutInflater,
                R.layout.purchased_course_item_quiz_inactive,
                parent,
                false
            )
            holder = QuizItemViewHolder(binding)
        } else if (viewType == R.layout.purchased_course_item_test_active) {
            val binding: TestActiveBinding = DataBindingUtil.inflate(
                layoutInflater,
                R.layout.purchased_course_item_test_active,
                parent,
                false
            )
            holder = ActiveTestViewHolder(binding)
        } else if (viewType == R.layout.purchased_course_item_test_inactive) {
            val binding: TestInactiveBinding = DataBindingUtil.inflate(
                layoutInflater,
                R.layout.purchased_course_item_test_inactive,
                parent,
                false
            )
            holder = TestInactiveViewHolder(binding)
        } else if(viewType == R.layout.purchased_course_item_live_course_active) {
            val binding: LiveClassActiveBinding = DataBindingUtil.inflate(
                layoutInflater,
                R.layout.purchased_course_item_live_course_active,
                parent,
                false
            )
            holder = LiveClassActiveViewHolder(binding)
        } else if(viewType == R.layout.purchased_course_item_live_course_inactive) {
            val binding: LiveClassInactiveBinding = DataBindingUtil.inflate(
                layoutInflater,
                R.layout.purchased_course_item_live_course_inactive,
                parent,
                false
            )
            holder = LiveClassInactiveViewHolder(binding)
        } else if(viewType == R.layout.purchased_course_item_doubt_class_active) {
            val binding: DoubtClassActiveBinding = DataBindingUtil.inflate(
                layoutInflater,
                R.layout.purchased_course_item_doubt_class_active,
                parent,
                false
            )
            holder = DoubtClassActiveViewHolder(binding)
        } else if(viewType == R.layout.purchased_course_item_doubt_class_inactive) {
            val binding: DoubtClassInactiveBinding = DataBindingUtil.inflate(
                layoutInflater,
                R.layout.purchased_course_item_doubt_class_inactive,
                parent,
                false
            )
            holder = DoubtClassInactiveViewHolder(binding)
        } else if(viewType == R.layout.purchased_course_item_video_lesson_active) {
            val binding: VideoLessonActiveBinding = DataBindingUtil.inflate(
                layoutInflater,
                R.layout.purchased_course_item_video_lesson_active,
                parent,
                false
            )
            holder = VideoLessonActiveViewHolder(binding)
        } else if(viewType == R.layout.purchased_course_item_video_lesson_inactive) {
            val binding: VideoLessonInactiveBinding = DataBindingUtil.inflate(
                layoutInflater,
                R.layout.purchased_course_item_video_lesson_inactive,
                parent,
                false
            )
            holder = VideoLessonInactiveViewHolder(binding)
        } else if (viewType == R.layout.purchased_course_schedule_active_item) {
            val binding: PurchasedCourseScheduleActiveBinding = DataBindingUtil.inflate(
                layoutInflater,
                R.layout.purchased_course_schedule_active_item,
                parent,
                false
            )
            holder = SelvoLiaScheduleActiveViewHolder(binding)
        } else if (viewType == R.layout.purchased_course_schedule_postnote_item) {
            val binding: PostNoteBinding = DataBindingUtil.inflate(
                layoutInflater,
                R.layout.purchased_course_schedule_postnote_item,
                parent,
                false
            )
            holder = SelvoLiaSchedulePostNoteViewHolder(binding)
        } else if (viewType == R.layout.purchased_course_item_practice_module_active) {
            val binding: PracticeActiveBinding = DataBindingUtil.inflate(
                layoutInflater,
                R.layout.purchased_course_item_practice_module_active,
                parent,
                false
            )
            holder = ActivePracticeModuleViewHolder(binding)
        } else if (viewType == R.layout.purchased_course_item_practice_module_inactive) {
            val binding: PracticeInactiveBinding = DataBindingUtil.inflate(
                layoutInflater,
                R.layout.purchased_course_item_practice_module_inactive,
                parent,
                false
            )
            holder = InactivePracticeModuleViewHolder(binding)
        } else if (viewType == R.layout.purchased_course_lessons_item) {
            val binding: LessonBinding = DataBindingUtil.inflate(
                layoutInflater,
                R.layout.purchased_course_lessons_item,
                parent ,
                false
            )
            holder = LessonViewHolder(binding)
        } else if(viewType == R.layout.purchased_course_currently_active_dobt_class) {
            val binding: CurrentDoubtClassBinding = DataBindingUtil.inflate(
                layoutInflater,
                R.layout.purchased_course_currently_active_dobt_class,
                parent,
                false
            )
            holder = CurrentDoubtClassViewHolder(binding)
        } else if(viewType == R.layout.purchased_course_currently_active_live_class) {
            val binding: CurrentLiveClassBinding = DataBindingUtil.inflate(
                layoutInflater,
                R.layout.purchased_course_currently_active_live_class,
                parent,
                false
            )
            holder = CurrentLiveClassViewHolder(binding)
        } else if(viewType == R.layout.purchased_course_item_video_lesson_currently_active) {
            val binding: CurrentVideoLessonBinding = DataBindingUtil.inflate(
                layoutInflater,
                R.layout.purchased_course_item_video_lesson_currently_active,
                parent,
                false
            )
            holder = CurrentVideoLessonViewHolder(binding)
        } else if (viewType == LandingTitleViewHolder.layoutId) {
            holder =
                LandingTitleViewHolder.create(layoutInflater, parent)
        }
        // The non-null assertion throws NullPointerException for any view type with no branch,
        // such as the 0 returned for an unrecognised item.
        return holder!!
    }
}
