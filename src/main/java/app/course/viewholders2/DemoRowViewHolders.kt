/*
 * Binds the module rows of a course not yet bought. Each concrete holder maps its item type onto
 * the shared bindRow, choosing the title, date, click tag and whether the row is inactive, locked
 * or a reminder. bindRow fills the title, date, demo tag and lock views, writes the click tag and
 * availability onto the item's module bundle, and sets a debounced click that hands that bundle to
 * the actions. Class and lesson rows pass an empty date, which hides the date view. The closing
 * post-note row only shows text.
 */
package app.course.viewholders2

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.setDebouncedClickListener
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
import app.course.databinding.TestInactiveItemBinding
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedCourseSchedulePostNoteItem
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedDoubtClassItemViewType
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedLessonItemViewType
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedLiveClassItemViewType
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedNotesItemViewType
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedPracticeModuleItemViewType
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedQuizItemViewType
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedTestItemViewType
import modules.ModuleTypes

/**
 * A module row of a course not bought: its title, its date and the demo tag. A tap hands the row's
 * module to [CourseItemActions.onItemClicked], tagged with the screen it opens. An inactive row
 * (not open yet) shows the lock when locks are on and opens its module marked unavailable; an
 * inactive class row asks for a reminder instead.
 */
abstract class DemoRowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Writes into the caller's bundle itself, so the tag and availability set here travel with the
     * bundle into the click handler; the default CourseItemActions.onItemClicked turns them into
     * the list bundle's clickTag and isModuleAvailable.
     */
    protected fun bindRow(
        actions: CourseItemActions, title: String, date: String, bundle: SelvoLiaModuleBundle,
        clickTag: String, inactive: Boolean = false, locked: Boolean = false, reminder: Boolean = false
    ) {
        itemView.findViewById<TextView>(R.id.tvModuleTitle).text = title
        itemView.findViewById<TextView>(R.id.tvModuleDate).apply {
            text = date
            // An empty date hides the date line, as on class and lesson rows, instead of leaving a
            // blank gap.
            visibility = if (date.isEmpty()) View.GONE else View.VISIBLE
        }
        itemView.findViewById<View>(R.id.tvDemo).visibility = if (bundle.isDemo) View.VISIBLE else View.GONE
        // The lock view is looked up as nullable, so a layout may lack it. It shows only for an
        // inactive row while locks are on: inactive true with locked false keeps it hidden.
        itemView.findViewById<View?>(R.id.imgLock)?.visibility = if (inactive && locked) View.VISIBLE else View.GONE
        bundle.clickTag = clickTag
        // Active rows open their module as available; inactive ones, locked or not, open it as
        // unavailable.
        bundle.moduleAvailable = !inactive
        itemView.setDebouncedClickListener {
            // Set inside the click, so the flag sent is the one from this bind. A reminder row,
            // which is an inactive class the student is not registered for or any inactive doubt
            // class, sends true.
            bundle.isSetReminderClicked = reminder
            actions.onItemClicked(bundle)
        }
    }
}

class NotesViewHolder(binding: NotesItemBinding) : DemoRowViewHolder(binding.root) {
    fun bind(actions: CourseItemActions, item: UnpurchasedNotesItemViewType) =
        bindRow(actions, item.title, item.date, item.selvoLiaModuleBundle, ModuleTypes.notesKey)
}

class QuizActiveViewHolder(binding: QuizActiveItemBinding) : DemoRowViewHolder(binding.root) {
    fun bind(actions: CourseItemActions, item: UnpurchasedQuizItemViewType) =
        bindRow(actions, item.title, item.date, item.selvoLiaModuleBundle, ModuleTypes.dailyQuizAttemptKey)
}

class QuizInactiveViewHolder(binding: QuizInactiveItemBinding) : DemoRowViewHolder(binding.root) {
    /**
     * Inactive quiz rows tag the alternate quiz key, unlike the active row's dailyQuizAttemptKey.
     */
    fun bind(actions: CourseItemActions, item: UnpurchasedQuizItemViewType, lockEnabled: Boolean) =
        bindRow(actions, item.title, item.date, item.selvoLiaModuleBundle, ModuleTypes.dailyQuizAttemptAltKey, true, lockEnabled)
}

class TestInactiveViewHolder(binding: TestInactiveItemBinding) : DemoRowViewHolder(binding.root) {
    /**
     * Only an inactive test row exists here, and it tags the alternate test key.
     */
    fun bind(actions: CourseItemActions, item: UnpurchasedTestItemViewType, lockEnabled: Boolean) =
        bindRow(actions, item.title, item.date, item.selvoLiaModuleBundle, ModuleTypes.testQuestionsAltKey, true, lockEnabled)
}

class LiveActiveViewHolder(binding: LiveActiveItemBinding) : DemoRowViewHolder(binding.root) {
    /**
     * Class rows take their title from the bundle's module name, empty when null, and show no
     * date.
     */
    fun bind(actions: CourseItemActions, item: UnpurchasedLiveClassItemViewType) =
        bindRow(actions, item.selvoLiaModuleBundle.moduleName.orEmpty(), "", item.selvoLiaModuleBundle, ModuleTypes.liveClassKey)
}

class LiveInactiveViewHolder(binding: LiveInactiveItemBinding) : DemoRowViewHolder(binding.root) {
    /**
     * An inactive class asks for a reminder only while the student is not registered: registered
     * false sets isSetReminderClicked to true on tap.
     */
    fun bind(actions: CourseItemActions, item: UnpurchasedLiveClassItemViewType, lockEnabled: Boolean) =
        bindRow(actions, item.selvoLiaModuleBundle.moduleName.orEmpty(), "", item.selvoLiaModuleBundle,
            ModuleTypes.liveClassKey, true, lockEnabled, reminder = !item.registered)
}

class DoubtActiveViewHolder(binding: DoubtActiveItemBinding) : DemoRowViewHolder(binding.root) {
    fun bind(actions: CourseItemActions, item: UnpurchasedDoubtClassItemViewType) =
        bindRow(actions, item.title, item.date, item.selvoLiaModuleBundle, ModuleTypes.doubtKey)
}

class DoubtInactiveViewHolder(binding: DoubtInactiveItemBinding) : DemoRowViewHolder(binding.root) {
    /**
     * Inactive doubt rows always ask for a reminder, whatever the registration.
     */
    fun bind(actions: CourseItemActions, item: UnpurchasedDoubtClassItemViewType, lockEnabled: Boolean) =
        bindRow(actions, item.title, item.date, item.selvoLiaModuleBundle, ModuleTypes.doubtKey, true, lockEnabled, reminder = true)
}

class PracticeActiveViewHolder(binding: PracticeActiveItemBinding) : DemoRowViewHolder(binding.root) {
    fun bind(actions: CourseItemActions, item: UnpurchasedPracticeModuleItemViewType) =
        bindRow(actions, item.title, item.date, item.selvoLiaModuleBundle, ModuleTypes.practiceKey)
}

class PracticeInactiveViewHolder(binding: PracticeInactiveItemBinding) : DemoRowViewHolder(binding.root) {
    /**
     * Active and inactive practice rows share practiceKey; only availability and the lock differ.
     */
    fun bind(actions: CourseItemActions, item: UnpurchasedPracticeModuleItemViewType, lockEnabled: Boolean) =
        bindRow(actions, item.title, item.date, item.selvoLiaModuleBundle, ModuleTypes.practiceKey, true, lockEnabled)
}

class LessonViewHolder2(binding: LessonItemBinding) : DemoRowViewHolder(binding.root) {
    fun bind(actions: CourseItemActions, item: UnpurchasedLessonItemViewType) =
        bindRow(actions, item.selvoLiaModuleBundle.moduleName.orEmpty(), "", item.selvoLiaModuleBundle, ModuleTypes.lessonKey)
}

/** The note closing the demo schedule; it opens nothing. */
class PostNoteViewHolder(private val binding: PostNoteItemBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Not a DemoRowViewHolder: it sets no click and touches no bundle.
     */
    fun bind(item: UnpurchasedCourseSchedulePostNoteItem) {
        itemView.findViewById<TextView>(R.id.tvPostNote).text = item.note
    }
}
