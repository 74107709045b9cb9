/*
 * Shows a mixed list of dashboard entries in a RecyclerView, where each entry can be any object
 * and its class picks the row layout. getItemViewType maps an item to a view holder's layout
 * resource id, onCreateViewHolder matches that same id to build the holder, and onBindViewHolder
 * dispatches on the holder's class to cast the item and bind it. The layout ids therefore act as
 * view types, so all three methods must list the same item and holder pairs. Diffing goes through
 * ObjectDiffCallback, which reports no two items as the same, so each submitted list is treated as
 * entirely new.
 */
package app.dashboard.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.dornerio.tbapp.models.course.lesson.LessonIncompletedEntityViewMoreItemViewType
import com.dornerio.tbapp.models.velviRa.CourseStudentReviews
import com.dornerio.tbapp.models.masterclassmodule.StyleableViewModel
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.LessonCompleted
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.NotesItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.PracticeModuleItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.QuizItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.VideoLessonItemViewType
import com.dornerio.tbapp.models.viewType.TestItemViewType

import lessons2.LessonsExploreSharedViewModel

import im.ButtonStyleViewHolder
import im.CardStyleViewHolder
import im.ImageStyleViewHolder
import lessons2.LessonCompletedViewHolder
import im.LessonIncompletedViewHolder
import app.download.NotesViewHolder
import app.download.ActivePracticeModuleViewHolder as PracticeModuleViewHolder
import app.download.QuizActiveViewHolder as QuizViewHolder
import app.download.ActiveTestViewHolder as TestViewHolder
import im.TextStyleViewHolder
import app.download.VideoLessonActiveViewHolder as VideoLessonViewHolder

import app.course.viewholders.StudentReviewsViewHolder

import app.download.CourseDashboardListener

/**
 * The CourseDashboardListener is handed to the lesson, module, quiz, notes and test holders on
 * bind, while the optional itemListener reaches only the four style holders at creation and may be
 * null there.
 */
internal class DashboardItemAdapter(
    private val context: Context,
    private var viewModel: CourseDashboardListener,
    private var itemListener: LessonsExploreSharedViewModel? = null
) : ListAdapter<Any, RecyclerView.ViewHolder>(ObjectDiffCallback()) {

    /**
     * Widened to public so code outside the adapter can read the item at a position, delegating to
     * ListAdapter's own lookup.
     */
    public override fun getItem(position: Int): Any {
        return super.getItem(position)
    }

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        val item = getItem(position)

        // Stays 0 when no branch below matches, for example a StyleableViewModel whose getView()
        // is none of the four view classes.
        var layoutResId = 0

        // Branches are tested in order and the first matching type wins, so an object passing two
        // of these checks gets the earlier layout.
        when(item){
            is VideoLessonItemViewType ->{
                layoutResId = VideoLessonViewHolder.factory.getLayoutId()
            }
            is PracticeModuleItemViewType ->{
                layoutResId = PracticeModuleViewHolder.factory.getLayoutId()
            }
            is QuizItemViewType ->{
                layoutResId = QuizViewHolder.factory.getLayoutId()
            }
            is NotesItemViewType ->{
                layoutResId = NotesViewHolder.factory.getLayoutId()
            }
            is TestItemViewType ->{
                layoutResId = TestViewHolder.factory.getLayoutId()
            }
            is LessonIncompletedEntityViewMoreItemViewType ->{
                layoutResId = LessonIncompletedViewHolder.factory.getLayoutId()
            }
            is StyleableViewModel ->{
                // The class returned by getView() is compared for equality, so a subclass of
                // TextView or of the other three views does not match and the view type stays 0.
                when(item.getView()){
                    TextView::class ->{
                        layoutResId = TextStyleViewHolder.factory.getLayoutId()
                    }
                    MaterialButton::class ->{
                        layoutResId = ButtonStyleViewHolder.factory.getLayoutId()
                    }
                    CardView::class ->{
                        layoutResId = CardStyleViewHolder.factory.getLayoutId()
                    }
                    ImageView::class ->{
                        layoutResId = ImageStyleViewHolder.factory.getLayoutId()
                    }
                }
            }
            is LessonCompleted -> {
                layoutResId = LessonCompletedViewHolder.factory.getLayoutId()
            }
            is CourseStudentReviews -> {
                layoutResId = StudentReviewsViewHolder.getLayoutId()
            }
        }

        // The value doubles as the view type that onCreateViewHolder receives, so two holders
        // sharing one layout id could not be told apart there.
        return layoutResId
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var itemData = getItem(position)
        // The holder's class, not the item's, picks the branch; the casts hold because the holder
        // was created from the view type this same item produced.
        when(holder){
            is VideoLessonViewHolder ->{
                holder.bind(viewModel, itemData as VideoLessonItemViewType)
            }
            is PracticeModuleViewHolder ->{
                holder.bind(viewModel, itemData as PracticeModuleItemViewType)
            }
            is QuizViewHolder ->{
                holder.bind(viewModel, itemData as QuizItemViewType)
            }
            is NotesViewHolder ->{
                holder.bind(viewModel, itemData as NotesItemViewType)
            }
            is TestViewHolder ->{
                holder.bind(viewModel, itemData as TestItemViewType)
            }
            is LessonIncompletedViewHolder ->{
                // Only the listener is bound here; the item at this position is not passed.
                holder.bind(viewModel)
            }
            is TextStyleViewHolder ->{
                holder.bind(itemData as StyleableViewModel)
            }
            is ButtonStyleViewHolder ->{
                holder.bind(itemData as StyleableViewModel)
            }
            is StudentReviewsViewHolder ->{
                // Unlike the other branches, a mismatched item is skipped here instead of failing
                // a cast.
                if (itemData is CourseStudentReviews) {
                    // The reviews collection is cast to ArrayList, so any other runtime type
                    // throws a ClassCastException.
                    holder.bindReviews(itemData.reviews as ArrayList)
                }
            }
            is CardStyleViewHolder ->{
                holder.bind(itemData as StyleableViewModel)
            }
            is ImageStyleViewHolder ->{
                holder.bind(itemData as StyleableViewModel)
            }
            is LessonCompletedViewHolder -> {
                holder.bind(itemData as LessonCompleted)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The inflater comes from the parent's context, while the holders also receive the
        // adapter's own context from the constructor.
        val inflater = LayoutInflater.from(parent.context)
        // Each branch compares viewType with the same layout ids getItemViewType returns, and the
        // first equal one wins; an id with no branch reaches else, where the trailing !! throws a
        // NullPointerException.
        return when (viewType) {
            VideoLessonViewHolder.factory.getLayoutId() -> VideoLessonViewHolder.factory.create(
                context,
                inflater,
                parent
            )
            PracticeModuleViewHolder.factory.getLayoutId() -> PracticeModuleViewHolder.factory.create(
                context,
                inflater,
                parent
            )
            QuizViewHolder.factory.getLayoutId() -> QuizViewHolder.factory.create(
                context,
                inflater,
                parent
            )
            NotesViewHolder.factory.getLayoutId() -> NotesViewHolder.factory.create(
                context,
                inflater,
                parent
            )
            TestViewHolder.factory.getLayoutId() -> TestViewHolder.factory.create(
                context,
                inflater,
                parent
            )
            LessonIncompletedViewHolder.factory.getLayoutId() -> LessonIncompletedViewHolder.factory.create(
                context,
                inflater,
                parent
            )
            TextStyleViewHolder.factory.getLayoutId() -> TextStyleViewHolder.factory.create(
                context,
                inflater,
                parent,
                itemListener
            )
            ButtonStyleViewHolder.factory.getLayoutId() -> ButtonStyleViewHolder.factory.create(
                context,
                inflater,
                parent,
                itemListener
            )
            // This holder is built through its own getLayoutId and create rather than a factory
            // object, with an empty string as the last argument.
            StudentReviewsViewHolder.getLayoutId() -> StudentReviewsViewHolder.create(
                context,
                inflater,
                parent,
                ""
            )
            CardStyleViewHolder.factory.getLayoutId() -> CardStyleViewHolder.factory.create(
                context,
                inflater,
                parent,
                itemListener
            )
            ImageStyleViewHolder.factory.getLayoutId() -> ImageStyleViewHolder.factory.create(
                context,
                inflater,
                parent,
                itemListener
            )

            LessonCompletedViewHolder.factory.getLayoutId() -> LessonCompletedViewHolder.factory.create(
                context,
                inflater,
                parent
            )
            else -> null
        }!!
    }
}
