/*
 * Backs a RecyclerView that mixes practice-analysis rows (header, your answers, stats), section
 * titles, a rating row, a demo module row and course schedule items such as notes, quizzes, tests,
 * live and doubt classes, video lessons and practice modules. getItemViewType maps each item's
 * class, and for several classes its isActive flag, to a layout resource id, with one small
 * constant for the rating row. onCreateViewHolder turns that id into a matching holder in two
 * steps, and onBindViewHolder casts the item and holder back and calls bind. The three methods
 * must stay in step, so a new item class needs a branch in each. Items come from the list last
 * given to ListAdapter and are compared by CytaNoDiffCallback.
 */
package cytano

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.course.viewholders.VelviRaViewHolder
import app.galteno.CytaNoViewModel
import app.download.ActivePracticeModuleViewHolder
import app.download.ActiveTestViewHolder
import app.download.DoubtClassActiveViewHolder
import app.download.DoubtClassInactiveViewHolder
import app.download.ExamSectionTitleViewHolder
import app.download.InactivePracticeModuleViewHolder
import app.download.LiveClassActiveViewHolder
import app.download.LiveClassInactiveViewHolder
import app.download.NotesViewHolder
import app.download.QuizActiveViewHolder
import app.download.QuizItemViewHolder
import app.download.TestInactiveViewHolder
import app.download.VideoLessonActiveViewHolder
import app.download.VideoLessonInactiveViewHolder
import app.practice.analysis.AnalysisHeaderViewHolder
import app.practice.analysis.StatsViewHolder
import app.practice.analysis.YourAnswersViewHolder
import databinding.CoursePracticeAnalysisHeaderBinding
import databinding.CoursePracticeQuestionStatsBinding
import databinding.CoursePracticeYourAnswersBinding
import bindings.ItemSectionTitleBinding
import bindings.PurchasedCourseScheduleActiveBinding
import bindings.PurchasedCourseSchedulePostnoteItemBinding
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.selvoLia.schedule.viewholders.SelvoLiaScheduleActiveViewHolder
import com.dornerio.tbapp.android.selvoLia.schedule.viewholders.SelvoLiaSchedulePostNoteViewHolder
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoResponses
import com.dornerio.tbapp.models.course.practice.viewTypes.CytaNoAnalysisHeaderViewType
import com.dornerio.tbapp.models.course.practice.viewTypes.CytaNoAnalysisStatsViewType
import com.dornerio.tbapp.models.course.practice.viewTypes.CytaNoAnalysisYourAnswersViewType
import com.dornerio.tbapp.models.velviRa.VelviRaResponse
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.DoubtClassItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.LiveClassItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.NotesItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.PracticeModuleItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.QuizItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.SectionItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.VideoLessonItemViewType
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaScheduleItem
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaSchedulePostNoteItem
import com.dornerio.tbapp.models.viewType.SectionTitleViewType
import com.dornerio.tbapp.models.viewType.SectionTitleViewType2
import com.dornerio.tbapp.models.viewType.TestItemViewType
import app.diff.CytaNoDiffCallback
import cytano.CytaNoAnalysisViewModel as CytaNoSharedViewModel
import purchasedcoursebindings.SelvoLiaItemDoubtClassActiveBinding
import purchasedcoursebindings.SelvoLiaItemDoubtClassInactiveBinding
import purchasedcoursebindings.SelvoLiaItemIxbeVexActiveBinding
import purchasedcoursebindings.SelvoLiaItemIxbeVexInactiveBinding
import purchasedcoursebindings.SelvoLiaItemNotesBinding
import purchasedcoursebindings.SelvoLiaItemPracticeActiveBinding
import purchasedcoursebindings.SelvoLiaItemPracticeInactiveBinding
import purchasedcoursebindings.SelvoLiaItemQuizActiveBinding
import purchasedcoursebindings.SelvoLiaItemQuizInactiveBinding
import purchasedcoursebindings.SelvoLiaItemTestActiveBinding
import purchasedcoursebindings.SelvoLiaItemTestInactiveBinding
import purchasedcoursebindings.SelvoLiaItemVideoLessonActiveBinding
import purchasedcoursebindings.SelvoLiaItemVideoLessonInactiveBinding
import pitch.RatingItemClickListener
import ratingitems.ProgressItem
import ui.selectpitch.RatingViewHolder
import sectiontitle.SectionTitleViewHolder

/**
 * The shared analysis view model in viewModel is passed to most holders' bind calls, context goes
 * to the holders whose constructors or factories take one, and ratingItemClickListener goes only
 * to the rating row.
 */
class CytaNoAnalysisAdapter(
    private var context: Context,
    private var viewModel: CytaNoSharedViewModel,
    cytaNoViewModel: CytaNoViewModel?,
    cytaNoResponses: CytaNoResponses,
    private var ratingItemClickListener: RatingItemClickListener

    ) : ListAdapter<Any, RecyclerView.ViewHolder>(CytaNoDiffCallback()) {





    companion object {
        /**
         * View type for ProgressItem rows. Every other view type is a layout resource id, so this
         * small constant stays apart from them and onCreateViewHolder can pick out the rating row
         * by it.
         */
        private const val TYPE_RATING_SDK = 1
    }

    /**
     * Uses the layout resource id itself as the view type, so onCreateViewHolder can branch on
     * R.layout values and SectionSpacingDecoration can compare against them. Branches are tried
     * top to bottom and the first class match wins. Example: a QuizItemViewType with isActive
     * false yields R.layout.purchased_course_item_quiz_inactive, which onCreateViewHolder turns
     * into a QuizItemViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        // getItem reads from the list last submitted through ListAdapter, so the item's class
        // decides the row type.
        val viewType = getItem(position)
        return when (viewType) {
            is CytaNoAnalysisHeaderViewType -> {
                R.layout.course_practice_analysis_item_header
            }
            is CytaNoAnalysisYourAnswersViewType -> {
                R.layout.course_practice_analysis_item_your_answers
            }
            is CytaNoAnalysisStatsViewType -> {
                R.layout.course_practice_analysis_item_question_stats
            }
            is SectionTitleViewType -> {
                R.layout.item_section_title
            }

            is NotesItemViewType -> {
                R.layout.purchased_course_item_notes
            }

            is QuizItemViewType -> {
                // Active and inactive items get different layouts and so different holder classes.
                // onBindViewHolder reads isActive again to choose its cast, so the flag must give
                // the same answer when the type is computed and when the item is bound. The same
                // holds for tests, live and doubt classes, video lessons and practice modules.
                if (viewType.isActive) {
                     R.layout.purchased_course_item_quiz_active
                } else {
                     R.layout.purchased_course_item_quiz_inactive
                }
            }

            is TestItemViewType -> {
                if (viewType.isActive) {
                     R.layout.purchased_course_item_test_active
                } else {
                     R.layout.purchased_course_item_test_inactive
                }
            }

            is LiveClassItemViewType -> {
                if (viewType.isActive) {
                     R.layout.purchased_course_item_live_course_active

                } else {
                    R.layout.purchased_course_item_live_course_inactive
                }
            }
            is DoubtClassItemViewType -> {
                if (viewType.isActive) {
                    R.layout.purchased_course_item_doubt_class_active
                } else {
                    R.layout.purchased_course_item_doubt_class_inactive
                }
            }
            is VideoLessonItemViewType -> {
                if (viewType.isActive) {
                    R.layout.purchased_course_item_video_lesson_active
                } else {
                     R.layout.purchased_course_item_video_lesson_inactive

                }
            }
            is SectionItemViewType -> {
                // onBindViewHolder also casts these items to SelvoLiaScheduleItem, so items of
                // this class must be that type as well.
                R.layout.purchased_course_schedule_active_item
            }

            is SelvoLiaSchedulePostNoteItem -> {
                R.layout.purchased_course_schedule_postnote_item
            }
            is PracticeModuleItemViewType -> {
                if (viewType.isActive) {
                    R.layout.purchased_course_item_practice_module_active
                } else {
                    R.layout.purchased_course_item_practice_module_inactive
                }
            }

            is ProgressItem -> {
                // The only view type that is not a layout id; its layout is inflated without data
                // binding.
                TYPE_RATING_SDK
            }
            is SectionTitleViewType2 -> {
                // SectionSpacingDecoration matches this id to add top, bottom and left margins.
                R.layout.exam_item_section_title
            }
            is VelviRaResponse -> {
                // SectionSpacingDecoration matches this id to add top spacing.
                R.layout.item_demo_module
            }
            else -> {
                // Catch-all id for any item class not listed above; onCreateViewHolder has no
                // branch of its own for it.
                R.layout.x_item_one
            }
        }
    }

    /**
     * Binds in two passes over the same position: first by holder class for rows whose holders
     * come from the first step of onCreateViewHolder, then by item class for the schedule-style
     * rows. Each cast relies on onCreateViewHolder having built the holder class that matches this
     * item's view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewTypeDefault = getItem(position)

        // The casts below hold because each of these holder classes is built for one layout id,
        // and that id is returned for one item class; an AnalysisHeaderViewHolder, for example, is
        // built only for course_practice_analysis_item_header, which only a
        // CytaNoAnalysisHeaderViewType receives. The rating row ignores its item and binds only
        // the listener and a string resource.
        when (holder) {
            is AnalysisHeaderViewHolder -> {
                holder.bind(viewModel, viewTypeDefault as CytaNoAnalysisHeaderViewType)
            }
            is YourAnswersViewHolder -> {
                holder.bind(viewModel, viewTypeDefault as CytaNoAnalysisYourAnswersViewType)
            }
            is StatsViewHolder -> {
                holder.bind(viewModel, viewTypeDefault as CytaNoAnalysisStatsViewType)
            }
            is SectionTitleViewHolder -> {
                holder.bind(viewTypeDefault as SectionTitleViewType)
            }
            is RatingViewHolder -> holder.bind(ratingItemClickListener, R.string.practice_rating)
            is ExamSectionTitleViewHolder -> {
                holder.bind((viewTypeDefault as SectionTitleViewType2))
            }
            is VelviRaViewHolder -> {
                holder.bind((viewTypeDefault as VelviRaResponse))
            }
        }
        // Second pass dispatches on the item and casts the holder to match. A
        // VideoLessonItemViewType with isActive true was given video_lesson_active, so its holder
        // is a VideoLessonActiveViewHolder; with false it is a VideoLessonInactiveViewHolder.
        when (viewTypeDefault) {
            is NotesItemViewType -> {
                val notesHolder = holder as NotesViewHolder
                notesHolder.bind(viewModel, viewTypeDefault)
            }

            is QuizItemViewType -> {
                if (viewTypeDefault.isActive) {
                    val quizActiveHolder = holder as QuizActiveViewHolder
                    quizActiveHolder.bind(viewModel, viewTypeDefault)
                } else {
                    val quizInactiveHolder = holder as QuizItemViewHolder
                    quizInactiveHolder.bind(viewModel, viewTypeDefault)
                }
            }

            is TestItemViewType -> {
                if (viewTypeDefault.isActive) {
                    val activeTestHolder = holder as ActiveTestViewHolder
                    activeTestHolder.bind(viewModel, viewTypeDefault)
                } else {
                    val testInactiveHolder = holder as TestInactiveViewHolder
                    testInactiveHolder.bind(viewModel, viewTypeDefault)
                }
            }

            is LiveClassItemViewType -> {
                if (viewTypeDefault.isActive) {
                    val liveActiveHolder = holder as LiveClassActiveViewHolder
                    // The active live, doubt and video holders take a third argument, passed as
                    // null here; their inactive counterparts take only the view model and item.
                    liveActiveHolder.bind(viewModel, viewTypeDefault,null)
                } else {
                    val liveInactiveHolder = holder as LiveClassInactiveViewHolder
                    liveInactiveHolder.bind(viewModel, viewTypeDefault)
                }
            }

            is DoubtClassItemViewType -> {
                if (viewTypeDefault.isActive) {
                    val doubtActiveHolder = holder as DoubtClassActiveViewHolder
                    doubtActiveHolder.bind(viewModel, viewTypeDefault,null)
                } else {
                    val doubtInactiveHolder = holder as DoubtClassInactiveViewHolder
                    doubtInactiveHolder.bind(viewModel, viewTypeDefault)
                }
            }

            is VideoLessonItemViewType -> {
                if (viewTypeDefault.isActive) {
                    val videoActiveHolder = holder as VideoLessonActiveViewHolder
                    videoActiveHolder.bind(viewModel, viewTypeDefault,null)
                } else {
                    val videoInactiveHolder = holder as VideoLessonInactiveViewHolder
                    videoInactiveHolder.bind(viewModel, viewTypeDefault)
                }
            }

            is SectionItemViewType -> {
                (holder as SelvoLiaScheduleActiveViewHolder).bind(
                    viewTypeDefault as SelvoLiaScheduleItem,
                    ""
                )
            }
            is SelvoLiaSchedulePostNoteItem -> {
                (holder as SelvoLiaSchedulePostNoteViewHolder).bind(
                    viewTypeDefault
                )
            }

            is PracticeModuleItemViewType -> {
                if (viewTypeDefault.isActive) {
                    val practiceActiveHolder = holder as ActivePracticeModuleViewHolder
                    practiceActiveHolder.bind(viewModel, viewTypeDefault)
                } else {
                    val practiceInactiveHolder = holder as InactivePracticeModuleViewHolder
                    practiceInactiveHolder.bind(viewModel, viewTypeDefault)
                }
            }

        }
    }

    /**
     * Creates holders in two steps keyed on the view type from getItemViewType. The first when
     * builds the rating, analysis, demo module and plain section title holders into holder and
     * yields null for every other id; the second builds the schedule-style and exam title holders
     * and, for any other id, returns the first step's result. Each id therefore has to be handled
     * in one of the two steps.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)

        var holder: RecyclerView.ViewHolder? = null

        holder = when (viewType) {
            TYPE_RATING_SDK -> {
                val binding =
                    layoutInflater.inflate(R.layout.list_item_test_analysis_rating, parent, false)
                // LayoutInflater.inflate returns a plain View, so the rating holder is given the
                // root view rather than a data binding.
                RatingViewHolder(binding)
            }
            R.layout.course_practice_analysis_item_header -> {
                // attachToRoot is false: the parent is passed only so the root gets its layout
                // params, and RecyclerView adds the view itself when it lays out the holder.
                val binding = DataBindingUtil.inflate<CoursePracticeAnalysisHeaderBinding>(
                    layoutInflater,
                    R.layout.course_practice_analysis_item_header,
                    parent,
                    false
                )
                // The analysis holders and the plain section title holder take the adapter's
                // context along with the binding.
                AnalysisHeaderViewHolder(context, binding)
            }
            R.layout.course_practice_analysis_item_question_stats -> {
                val binding = DataBindingUtil.inflate<CoursePracticeQuestionStatsBinding>(
                    layoutInflater,
                    R.layout.course_practice_analysis_item_question_stats,
                    parent,
                    false
                )
                StatsViewHolder(context, binding)
            }
            R.layout.course_practice_analysis_item_your_answers -> {
                val binding = DataBindingUtil.inflate<CoursePracticeYourAnswersBinding>(
                    layoutInflater,
                    R.layout.course_practice_analysis_item_your_answers,
                    parent,
                    false
                )
                YourAnswersViewHolder(context, binding)
            }
            R.layout.item_demo_module -> {
                // This holder builds its own view through a factory that takes the inflater, the
                // parent and a fixed string argument.
                VelviRaViewHolder.create(layoutInflater, parent, "Practice-Analysis")
            }
            R.layout.item_section_title -> {
                val binding = DataBindingUtil.inflate<ItemSectionTitleBinding>(
                    layoutInflater,
                    R.layout.item_section_title,
                    parent,
                    false
                )
                SectionTitleViewHolder(context, binding)
            }
            else -> null
        }

        // Second step; its else branch hands back the first step's holder.
        return when (viewType) {

            R.layout.purchased_course_item_notes -> {
                val binding = DataBindingUtil.inflate<SelvoLiaItemNotesBinding>(
                    layoutInflater,
                    R.layout.purchased_course_item_notes,
                    parent,
                    false
                )
                // Schedule-style holders take only their binding; the view model reaches them
                // later through bind.
                NotesViewHolder(binding)
            }

            R.layout.purchased_course_item_quiz_active -> {
                val binding = DataBindingUtil.inflate<SelvoLiaItemQuizActiveBinding>(
                    layoutInflater,
                    R.layout.purchased_course_item_quiz_active,
                    parent,
                    false
                )
                QuizActiveViewHolder(binding)
            }
            R.layout.purchased_course_item_quiz_inactive -> {
                val binding = DataBindingUtil.inflate<SelvoLiaItemQuizInactiveBinding>(
                    layoutInflater,
                    R.layout.purchased_course_item_quiz_inactive,
                    parent,
                    false
                )
                QuizItemViewHolder(binding)
            }

            R.layout.purchased_course_item_test_active -> {
                val binding = DataBindingUtil.inflate<SelvoLiaItemTestActiveBinding>(
                    layoutInflater,
                    R.layout.purchased_course_item_test_active,
                    parent,
                    false
                )
                ActiveTestViewHolder(binding)
            }

            R.layout.purchased_course_item_test_inactive -> {
                val binding = DataBindingUtil.inflate<SelvoLiaItemTestInactiveBinding>(
                    layoutInflater,
                    R.layout.purchased_course_item_test_inactive,
                    parent,
                    false
                )
                TestInactiveViewHolder(binding)
            }

            R.layout.purchased_course_item_live_course_active -> {
                val binding = DataBindingUtil.inflate<SelvoLiaItemIxbeVexActiveBinding>(
                    layoutInflater,
                    R.layout.purchased_course_item_live_course_active,
                    parent,
                    false
                )
                LiveClassActiveViewHolder(binding)
            }

            R.layout.purchased_course_item_live_course_inactive -> {
                val binding = DataBindingUtil.inflate<SelvoLiaItemIxbeVexInactiveBinding>(
                    layoutInflater,
                    R.layout.purchased_course_item_live_course_inactive,
                    parent,
                    false
                )
                LiveClassInactiveViewHolder(binding)
            }

            R.layout.purchased_course_item_doubt_class_active -> {
                val binding = DataBindingUtil.inflate<SelvoLiaItemDoubtClassActiveBinding>(
                    layoutInflater,
                    R.layout.purchased_course_item_doubt_class_active,
                    parent,
                    false
                )
                DoubtClassActiveViewHolder(binding)
            }

            R.layout.purchased_course_item_doubt_class_inactive -> {
                val binding = DataBindingUtil.inflate<SelvoLiaItemDoubtClassInactiveBinding>(
                    layoutInflater,
                    R.layout.purchased_course_item_doubt_class_inactive,
                    parent,
                    false
                )
                DoubtClassInactiveViewHolder(binding)
            }

            R.layout.purchased_course_item_practice_module_active -> {
                val binding = DataBindingUtil.inflate<SelvoLiaItemPracticeActiveBinding>(
                    layoutInflater,
                    R.layout.purchased_course_item_practice_module_active,
                    parent,
                    false
                )
                ActivePracticeModuleViewHolder(binding)
            }

            R.layout.purchased_course_item_practice_module_inactive -> {
                val binding = DataBindingUtil.inflate<SelvoLiaItemPracticeInactiveBinding>(
                    layoutInflater,
                    R.layout.purchased_course_item_practice_module_inactive,
                    parent,
                    false
                )
                InactivePracticeModuleViewHolder(binding)
            }

            R.layout.purchased_course_item_video_lesson_active -> {
                val binding = DataBindingUtil.inflate<SelvoLiaItemVideoLessonActiveBinding>(
                    layoutInflater,
                    R.layout.purchased_course_item_video_lesson_active,
                    parent,
                    false
                )
                VideoLessonActiveViewHolder(binding)
            }

            R.layout.purchased_course_item_video_lesson_inactive -> {
                val binding = DataBindingUtil.inflate<SelvoLiaItemVideoLessonInactiveBinding>(
                    layoutInflater,
                    R.layout.purchased_course_item_video_lesson_inactive,
                    parent,
                    false
                )
                VideoLessonInactiveViewHolder(binding)
            }
            R.layout.purchased_course_schedule_active_item -> {
                val binding = DataBindingUtil.inflate<PurchasedCourseScheduleActiveBinding>(
                    layoutInflater,
                    R.layout.purchased_course_schedule_active_item,
                    parent,
                    false
                )
                SelvoLiaScheduleActiveViewHolder(binding)
            }
            R.layout.purchased_course_schedule_postnote_item -> {
                val binding = DataBindingUtil.inflate<PurchasedCourseSchedulePostnoteItemBinding>(
                    layoutInflater,
                    R.layout.purchased_course_schedule_postnote_item,
                    parent,
                    false
                )
                SelvoLiaSchedulePostNoteViewHolder(binding)
            }
            R.layout.exam_item_section_title -> {
                // The exam section title holder comes from a nested factory that receives the
                // context, inflater and parent.
                ExamSectionTitleViewHolder.ViewHolderFactory.create(
                    context,
                    layoutInflater,
                    parent
                )
            }

            else -> holder!!
        }
    }

}
