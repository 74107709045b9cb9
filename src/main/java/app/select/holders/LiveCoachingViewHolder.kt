/*
 * Renders one live-coaching course card in a RecyclerView list: the title, a module-based progress
 * bar, the course logo and a container of rows that depends on the course state. bind is the entry
 * point. It sets the card click, which logs an analytics event and opens the course, then fills
 * the header, then rebuilds the module container from coaching.moduleList. For an ongoing course,
 * each module becomes an inflated row with an icon, text, optional status tag and a click handler.
 * That handler passes the module bundle to CourseDashboardListener and logs a product-click event.
 * The showDivider field carries state between bindModules and addCategoryHeading during one bind
 * and is reset to false when bind finishes.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.ProductClickedEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenClickEvent
import com.dornerio.tbapp.models.SelvoLiaBundle
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.DoubtClassItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.LessonItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.LiveClassItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.NotesItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.PracticeModuleItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.QuizItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.VideoLessonItemViewType
import com.dornerio.tbapp.models.tbSelect.LiveCoaching.LiveCoaching
import com.dornerio.tbapp.models.viewType.ModuleItemViewType
import com.dornerio.tbapp.models.viewType.TestItemViewType
import com.dornerio.tbapp.select.R

import app.tracking.AnalyticsTracker
import app.navigation.ActivityIntent
import app.common.HelperHolder
import app.common.ViewHelper
import app.databinding.ItemYourLiveCoachingCardBinding
import app.databinding.CourseNotStartedBinding
import app.databinding.ItemCourseCompletedBinding
import app.databinding.HeadingLiveCoachingModuleCategoryBinding
import app.download.CourseDashboardListener
import app.payment.CourseClickEventBuilder
import app.payment.AnalyticsEvent
import app.course.SelvoLiaSuggestedActivityItemBinding

/**
 * The holder keeps its card binding so every bind writes into the same views. Because rows are
 * added on each bind, bindModules must clear the container first.
 */
class LiveCoachingViewHolder(val binding: ItemYourLiveCoachingCardBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Decides whether category headings are suppressed and row separators shown. It is public and
     * mutable, but the shown code sets it only inside bindModules and resets it at the end of
     * bind. Each bind therefore starts with it false unless outside code changes it.
     */
    var showDivider = false

    /**
     * Fills the card header. Progress and logo are bound here too, so a call to bindTitle alone
     * still refreshes all three header parts.
     */
    private fun bindTitle(coaching: LiveCoaching) {
        binding.courseTitle.text = coaching.titles
        bindProgress(coaching)
        loadCourseLogo(coaching)
    }

    /**
     * Styles a row's start-time tag from the module status. Only the three listed statuses change
     * the tag; any other status leaves the text, background and colour as the freshly inflated
     * layout set them. It runs after the row's text fields are set and overwrites startTime, so
     * callers do not set startTime themselves for these types.
     */
    private fun bindStatusTag(type: ModuleItemViewType, item: SelvoLiaSuggestedActivityItemBinding) {
        // Padding is applied before the status check, so even rows with an unrecognised status get
        // the tag and description insets.
        item.startTime.setPadding(10, 4, 10, 4)
        item.desc.setPadding(10, 0, 0, 0)
        when (type.status) {
            "is_live" -> {
                item.imageView12.visibility = View.VISIBLE
                item.startTime.text = itemView.resources.getString(com.dornerio.tbapp.resource_module.R.string.live_now)
                item.startTime.background =
                    ContextCompat.getDrawable(itemView.context, com.dornerio.tbapp.resource_module.R.drawable.bg_red_gradient_solid_tag)
                item.startTime.setTextColor(ContextCompat.getColor(itemView.context, com.dornerio.tbapp.resource_module.R.color.white))
            }
            "was_live" -> {
                item.imageView12.visibility = View.GONE
                item.startTime.text = type.type
                item.startTime.background =
                    ContextCompat.getDrawable(itemView.context, com.dornerio.tbapp.resource_module.R.drawable.bg_grey_border_tag)
                item.startTime.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        com.dornerio.tbapp.resource_module.R.color.grey_868B96
                    )
                )
            }
            "will_be_live" -> {
                item.imageView12.visibility = View.GONE
                item.startTime.text = type.type
                item.startTime.background =
                    ContextCompat.getDrawable(itemView.context, com.dornerio.tbapp.resource_module.R.drawable.bg_red_border)
                item.startTime.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        com.dornerio.tbapp.resource_module.R.color.red
                    )
                )
            }
        }
    }

    /**
     * Shows progress only when totalModules is known and non-zero. A null courseProgress, a null
     * total or a zero total all take the else branch, which also avoids dividing by zero.
     */
    private fun bindProgress(coaching: LiveCoaching) {
        if ((coaching.courseProgress?.totalModules ?: 0) != 0) {
            // Converting the total to Double makes this a floating division. Integer division
            // would give 0 for any partial progress. Example: 3 of 8 modules completed gives 100 *
            // 0.375 = 37.5, which goes through HelperHolder.roundToOneDecimal; its string form
            // gets "%" appended.
            val text = HelperHolder.roundToOneDecimal(100 * (
                (coaching.courseProgress?.modulesCompleted ?: 0) / (coaching.courseProgress?.totalModules!!)
                    .toDouble())).toString() + "%"
            binding.progressPercent.text = text
            binding.progressPercent.visibility = View.VISIBLE
            binding.progressBar.visibility = View.VISIBLE
            // The non-null assertion holds because the if condition has already proven
            // totalModules is non-null and non-zero. The bar uses raw module counts, with max =
            // total and progress = completed, not the rounded percent.
            binding.progressBar.max = coaching.courseProgress?.totalModules!!
            binding.progressBar.progress = coaching.courseProgress?.modulesCompleted ?: 0
        } else {
            // Both views are hidden rather than reset, so a recycled card never shows a previous
            // course's numbers.
            binding.progressPercent.visibility = View.GONE
            binding.progressBar.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the module container from scratch for the given course state. The state string
     * selects between a completed banner, one row per module, or a not-started panel with the
     * start date. Any other state leaves the container empty but keeps the dashboard button
     * visible.
     */
    private fun bindModules(
        it: List<Any>,
        coaching: LiveCoaching,
        clickListener: CourseDashboardListener
    ) {
        // The holder is recycled and rows are always appended, so old rows and headings must be
        // removed first or they would accumulate across binds.
        binding.moduleContainer.removeAllViews()
        ViewHelper.dpToPxSystem(20)
        ViewHelper.dpToPxSystem(10)
        // Skill courses get a different button label; every state except not-started leaves the
        // button visible.
        if (coaching.isSkillCourse) binding.buttonTag.text =
            itemView.context.getString(R.string.go_to_skill_course_dash) else binding.buttonTag.text = itemView.context.getString(R.string.go_to_course_dash)
        binding.buttonTag.visibility = View.VISIBLE
        when (coaching.state) {
            "course_completed" -> {
                val itemBinding: ItemCourseCompletedBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(itemView.context),
                    R.layout.item_course_completed,
                    binding.moduleContainer,
                    false
                )
                binding.moduleContainer.addView(itemBinding.root)
            }
            "course_ongoing" -> {
                // Each element is cast to ModuleItemViewType. An element of another type throws
                // ClassCastException and ends the bind partway. The index i is the position in
                // moduleList and does not count heading views. It is later reported as the click
                // position.
                it.forEachIndexed { i, any ->
                    any as ModuleItemViewType
                    // The heading is added before showDivider is updated for this iteration. With
                    // two modules of the same category, the first still gets its heading and the
                    // second does not.
                    addCategoryHeading(any)
                    // Only a two-item list can turn dividers on. Example: categories [upcoming,
                    // upcoming] give one heading, then showDivider = true, so the first row shows
                    // view4 and the second gets no heading. Categories [upcoming, live] give two
                    // headings and no dividers. Lists of any other size keep showDivider false, so
                    // every row gets its own heading and no divider.
                    if (it.size == 2) {
                        showDivider =
                            (it[0] as ModuleItemViewType).category == (it[1] as ModuleItemViewType).category
                    }
                    // Dispatch is by the first matching type check, so a module type matched by
                    // none of these branches gets a possible heading but no row.
                    when (any) {
                        is VideoLessonItemViewType -> {
                            val item: SelvoLiaSuggestedActivityItemBinding =
                                DataBindingUtil.inflate(
                                    LayoutInflater.from(itemView.context),
                                    com.dornerio.tbapp.base_course.R.layout.purchased_course_suggested_activity_item,
                                    binding.moduleContainer,
                                    false
                                )
                            // Outer padding is zeroed only for the video, doubt-class and
                            // live-class rows. The other row types keep the layout's padding.
                            item.root.setPadding(0, 0, 0, 0)
                            item.title.text = any.title
                            item.desc.text = any.metaData
                            item.startTime.text = "${any.type} \u2022 "
                            item.imageView13.setImageDrawable(
                                ContextCompat.getDrawable(
                                    itemView.context,
                                    com.dornerio.tbapp.resource_module.R.drawable.ic_video_outline
                                )
                            )
                            // Inside this lambda `it` is the clicked View, while outside, in the
                            // size check below, `it` is the module list.
                            item.root.setOnClickListener {
                                onVideoLessonClicked(
                                    any,
                                    this,
                                    coaching,
                                    i,
                                    clickListener,
                                    it
                                )
                            }
                            // The separator shows on every row except the last, and only when
                            // showDivider is on.
                            if (i != it.size - 1 && showDivider) item.view4.visibility = View.VISIBLE
                            binding.moduleContainer.addView(item.root)
                        }
                        is DoubtClassItemViewType -> {
                            val item: SelvoLiaSuggestedActivityItemBinding =
                                DataBindingUtil.inflate(
                                    LayoutInflater.from(itemView.context),
                                    com.dornerio.tbapp.base_course.R.layout.purchased_course_suggested_activity_item,
                                    binding.moduleContainer,
                                    false
                                )
                            item.root.setPadding(0, 0, 0, 0)
                            item.title.text = any.title
                            item.desc.text = any.metaData
                            // Doubt classes use the status tag, so the tag text comes from the
                            // status rather than a type-and-bullet label.
                            bindStatusTag(any, item)
                            item.imageView13.setImageDrawable(
                                ContextCompat.getDrawable(
                                    itemView.context,
                                    com.dornerio.tbapp.resource_module.R.drawable.ic_video_outline
                                )
                            )
                            item.root.setOnClickListener {
                                onDoubtClassClicked(
                                    any,
                                    this,
                                    coaching,
                                    i,
                                    clickListener,
                                    it
                                )
                            }
                            if (i != it.size - 1 && showDivider) item.view4.visibility = View.VISIBLE
                            binding.moduleContainer.addView(item.root)
                        }
                        is LiveClassItemViewType -> {
                            val item: SelvoLiaSuggestedActivityItemBinding =
                                DataBindingUtil.inflate(
                                    LayoutInflater.from(itemView.context),
                                    com.dornerio.tbapp.base_course.R.layout.purchased_course_suggested_activity_item,
                                    binding.moduleContainer,
                                    false
                                )
                            item.root.setPadding(0, 0, 0, 0)
                            item.title.text = any.title
                            item.desc.text = any.metaData
                            // Live classes also take their tag from bindStatusTag; the live-now
                            // case additionally shows the indicator image.
                            bindStatusTag(any, item)
                            item.imageView13.setImageDrawable(
                                ContextCompat.getDrawable(
                                    itemView.context,
                                    com.dornerio.tbapp.resource_module.R.drawable.ic_video_outline
                                )
                            )
                            item.root.setOnClickListener {
                                onLiveClassClicked(
                                    any,
                                    this,
                                    coaching,
                                    i,
                                    clickListener,
                                    it
                                )
                            }
                            if (i != it.size - 1 && showDivider) item.view4.visibility = View.VISIBLE
                            binding.moduleContainer.addView(item.root)
                        }
                        is PracticeModuleItemViewType -> {
                            val item: SelvoLiaSuggestedActivityItemBinding =
                                DataBindingUtil.inflate(
                                    LayoutInflater.from(itemView.context),
                                    com.dornerio.tbapp.base_course.R.layout.purchased_course_suggested_activity_item,
                                    binding.moduleContainer,
                                    false
                                )
                            // Practice rows are built the same way as video rows but keep the
                            // layout's default padding and use the practice icon.
                            item.title.text = any.title
                            item.desc.text = any.metaData
                            item.startTime.text = "${any.type} \u2022 "
                            item.imageView13.setImageDrawable(
                                ContextCompat.getDrawable(
                                    itemView.context,
                                    com.dornerio.tbapp.resource_module.R.drawable.ic_practice_outline
                                )
                            )
                            item.root.setOnClickListener {
                                onPracticeClicked(
                                    any,
                                    this,
                                    coaching,
                                    i,
                                    clickListener,
                                    it
                                )
                            }
                            if (i != it.size - 1 && showDivider) item.view4.visibility = View.VISIBLE
                            binding.moduleContainer.addView(item.root)
                        }
                        is LessonItemViewType -> {
                            val item: SelvoLiaSuggestedActivityItemBinding =
                                DataBindingUtil.inflate(
                                    LayoutInflater.from(itemView.context),
                                    com.dornerio.tbapp.base_course.R.layout.purchased_course_suggested_activity_item,
                                    binding.moduleContainer,
                                    false
                                )
                            item.title.text = any.title
                            item.desc.text = any.metaData
                            // Lessons are the only non-zero-padding rows that use the status tag.
                            bindStatusTag(any, item)
                            item.imageView13.setImageDrawable(
                                ContextCompat.getDrawable(
                                    itemView.context,
                                    com.dornerio.tbapp.resource_module.R.drawable.ic_lesson_item
                                )
                            )
                            item.root.setOnClickListener {
                                onLessonClicked(
                                    any,
                                    this,
                                    coaching,
                                    i,
                                    clickListener,
                                    it
                                )
                            }
                            if (i != it.size - 1 && showDivider) item.view4.visibility = View.VISIBLE
                            binding.moduleContainer.addView(item.root)
                        }
                        is NotesItemViewType -> {
                            val item: SelvoLiaSuggestedActivityItemBinding =
                                DataBindingUtil.inflate(
                                    LayoutInflater.from(itemView.context),
                                    com.dornerio.tbapp.base_course.R.layout.purchased_course_suggested_activity_item,
                                    binding.moduleContainer,
                                    false
                                )
                            item.title.text = any.title
                            item.desc.text = any.metaData
                            item.startTime.text = "${any.type} \u2022 "
                            item.imageView13.setImageDrawable(
                                ContextCompat.getDrawable(
                                    itemView.context,
                                    com.dornerio.tbapp.resource_module.R.drawable.ic_notes_outline
                                )
                            )
                            item.root.setOnClickListener {
                                onNotesClicked(
                                    any,
                                    this,
                                    coaching,
                                    i,
                                    clickListener,
                                    it
                                )
                            }
                            if (i != it.size - 1 && showDivider) item.view4.visibility = View.VISIBLE
                            binding.moduleContainer.addView(item.root)
                        }
                        is QuizItemViewType -> {
                            val item: SelvoLiaSuggestedActivityItemBinding =
                                DataBindingUtil.inflate(
                                    LayoutInflater.from(itemView.context),
                                    com.dornerio.tbapp.base_course.R.layout.purchased_course_suggested_activity_item,
                                    binding.moduleContainer,
                                    false
                                )
                            item.title.text = any.title
                            item.desc.text = any.metaData
                            item.startTime.text = "${any.type} \u2022 "
                            item.imageView13.setImageDrawable(
                                ContextCompat.getDrawable(
                                    itemView.context,
                                    com.dornerio.tbapp.resource_module.R.drawable.ic_quiz_outline
                                )
                            )
                            item.root.setOnClickListener {
                                onQuizClicked(
                                    any,
                                    this,
                                    coaching,
                                    i,
                                    clickListener,
                                    it
                                )
                            }
                            if (i != it.size - 1 && showDivider) item.view4.visibility = View.VISIBLE
                            binding.moduleContainer.addView(item.root)
                        }
                        is TestItemViewType -> {
                            val item: SelvoLiaSuggestedActivityItemBinding =
                                DataBindingUtil.inflate(
                                    LayoutInflater.from(itemView.context),
                                    com.dornerio.tbapp.base_course.R.layout.purchased_course_suggested_activity_item,
                                    binding.moduleContainer,
                                    false
                                )
                            item.title.text = any.title
                            item.desc.text = any.metaData
                            item.startTime.text = "${any.type} \u2022 "
                            item.imageView13.setImageDrawable(
                                ContextCompat.getDrawable(
                                    itemView.context,
                                    com.dornerio.tbapp.resource_module.R.drawable.ic_test_outline
                                )
                            )
                            item.root.setOnClickListener {
                                onTestClicked(
                                    any,
                                    this,
                                    coaching,
                                    i,
                                    clickListener,
                                    it
                                )
                            }
                            if (i != it.size - 1 && showDivider) item.view4.visibility = View.VISIBLE
                            binding.moduleContainer.addView(item.root)
                        }
                    }
                }
            }
            "course_not_started" -> {
                // A not-started course shows only its start date. The dashboard button becomes
                // INVISIBLE rather than GONE, so the card keeps its height.
                val courseNotStarted: CourseNotStartedBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(itemView.context),
                    R.layout.item_course_not_started,
                    binding.moduleContainer,
                    false
                )
                courseNotStarted.startDateText.text = coaching.startDate
                binding.moduleContainer.addView(courseNotStarted.root)
                binding.buttonTag.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Click handler shared in shape by all module row types. It forwards the module's bundle to
     * the dashboard listener only when one exists. It logs the analytics click in either case, so
     * a module without a bundle still produces an event but no navigation.
     */
    private fun onLiveClassClicked(
        it: Any,
        holder: LiveCoachingViewHolder,
        coaching: LiveCoaching,
        index: Int,
        clickListener: CourseDashboardListener,
        view: View
    ) {
        it as ModuleItemViewType
        val bundle: SelvoLiaModuleBundle? = it.selvoLiaModuleBundle
        if (bundle != null) clickListener.onModuleClicked(bundle)
        // The second cast is needed because title is read from the concrete type; a mismatched
        // item would throw here after the listener call.
        holder.trackModuleClick(coaching, it, index, (it as LiveClassItemViewType).title)
    }

    /**
     * Same flow for practice rows. The title logged comes from PracticeModuleItemViewType.
     */
    private fun onPracticeClicked(
        it: Any,
        holder: LiveCoachingViewHolder,
        coaching: LiveCoaching,
        index: Int,
        clickListener: CourseDashboardListener,
        view: View
    ) {
        it as ModuleItemViewType
        val bundle: SelvoLiaModuleBundle? = it.selvoLiaModuleBundle
        if (bundle != null) clickListener.onModuleClicked(bundle)
        holder.trackModuleClick(coaching, it, index, (it as PracticeModuleItemViewType).title)
    }

    /**
     * Same flow for lesson rows; the listener runs before tracking.
     */
    private fun onLessonClicked(
        it: Any,
        holder: LiveCoachingViewHolder,
        coaching: LiveCoaching,
        index: Int,
        clickListener: CourseDashboardListener,
        view: View
    ) {
        it as ModuleItemViewType
        val bundle: SelvoLiaModuleBundle? = it.selvoLiaModuleBundle
        if (bundle != null) clickListener.onModuleClicked(bundle)
        holder.trackModuleClick(coaching, it, index, (it as LessonItemViewType).title)
    }

    /**
     * Same flow for notes rows.
     */
    private fun onNotesClicked(
        it: Any,
        holder: LiveCoachingViewHolder,
        coaching: LiveCoaching,
        index: Int,
        clickListener: CourseDashboardListener,
        view: View
    ) {
        it as ModuleItemViewType
        val bundle: SelvoLiaModuleBundle? = it.selvoLiaModuleBundle
        if (bundle != null) clickListener.onModuleClicked(bundle)
        holder.trackModuleClick(coaching, it, index, (it as NotesItemViewType).title)
    }

    /**
     * Same flow for quiz rows.
     */
    private fun onQuizClicked(
        it: Any,
        holder: LiveCoachingViewHolder,
        coaching: LiveCoaching,
        index: Int,
        clickListener: CourseDashboardListener,
        view: View
    ) {
        it as ModuleItemViewType
        val bundle: SelvoLiaModuleBundle? = it.selvoLiaModuleBundle
        if (bundle != null) clickListener.onModuleClicked(bundle)
        holder.trackModuleClick(coaching, it, index, (it as QuizItemViewType).title)
    }

    /**
     * Same flow for test rows.
     */
    private fun onTestClicked(
        it: Any,
        holder: LiveCoachingViewHolder,
        coaching: LiveCoaching,
        index: Int,
        clickListener: CourseDashboardListener,
        view: View
    ) {
        it as ModuleItemViewType
        val bundle: SelvoLiaModuleBundle? = it.selvoLiaModuleBundle
        if (bundle != null) clickListener.onModuleClicked(bundle)
        holder.trackModuleClick(coaching, it, index, (it as TestItemViewType).title)
    }

    /**
     * Same flow for video-lesson rows.
     */
    private fun onVideoLessonClicked(
        it: Any,
        holder: LiveCoachingViewHolder,
        coaching: LiveCoaching,
        index: Int,
        clickListener: CourseDashboardListener,
        view: View
    ) {
        it as ModuleItemViewType
        val bundle: SelvoLiaModuleBundle? = it.selvoLiaModuleBundle
        if (bundle != null) clickListener.onModuleClicked(bundle)
        holder.trackModuleClick(coaching, it, index, (it as VideoLessonItemViewType).title)
    }

    /**
     * Same flow for doubt-class rows.
     */
    private fun onDoubtClassClicked(
        it: Any,
        holder: LiveCoachingViewHolder,
        coaching: LiveCoaching,
        index: Int,
        clickListener: CourseDashboardListener,
        view: View
    ) {
        it as ModuleItemViewType
        val bundle: SelvoLiaModuleBundle? = it.selvoLiaModuleBundle
        if (bundle != null) clickListener.onModuleClicked(bundle)
        holder.trackModuleClick(coaching, it, index, (it as DoubtClassItemViewType).title)
    }

    /**
     * Feeds the course's own module list into bindModules, so the rows always come from the same
     * LiveCoaching that supplies the state.
     */
    private fun bindModuleList(coaching: LiveCoaching, clickListener: CourseDashboardListener) {

        bindModules(
            coaching.moduleList,
            coaching,
            clickListener
        )
    }

    /**
     * Logs a card-level click with global and internal category/label pairs. Each label joins its
     * category and the course id with "~", for example "SelectCourseGlobal~" followed by the id.
     */
    private fun trackCourseClick(coaching: LiveCoaching) {
        val event = AnalyticsEvent()
        event.setGlobalCategory("SelectCourseGlobal")
        event.setGlobalLabel("SelectCourseGlobal~${coaching.id}")
        event.setClickText(coaching.titles.toString())
        event.setInternalCategory("SelectCourseInternal")
        event.setInternalLabel("SelectCourseInternal~${coaching.id}")
        Analytics.trackEvent(SelectScreenClickEvent(event), itemView.context)
    }

    /**
     * Logs a module-level product click. The module title fills both clickText and entityName,
     * while the course supplies productID and productName. position is the module's index in
     * moduleList.
     */
    private fun trackModuleClick(
        coaching: LiveCoaching,
        it: ModuleItemViewType,
        index: Int,
        title: String
    ) {
        val clickEventBuilder = CourseClickEventBuilder()
        clickEventBuilder.category = "Acme Plus"
        clickEventBuilder.productID = coaching.id
        clickEventBuilder.productName = coaching.titles
        clickEventBuilder.clickText = title
        clickEventBuilder.position = index
        clickEventBuilder.screen = "SelectCourse"
        clickEventBuilder.entityID = it.id
        clickEventBuilder.entityName = title
        clickEventBuilder.productType = "YourLiveCoaching"
        Analytics.trackEvent(ProductClickedEvent(clickEventBuilder, false), itemView.context)
    }


    /**
     * Adds at most one heading for the module's category, and only while showDivider is false. The
     * heading view is inflated on every call but attached only for the exact strings "continue",
     * "upcoming" and "live". Other categories add nothing.
     */
    private fun addCategoryHeading(it: ModuleItemViewType) {
        val heading: HeadingLiveCoachingModuleCategoryBinding = DataBindingUtil.inflate(
            LayoutInflater.from(itemView.context),
            R.layout.heading_live_coaching_module_category,
            binding.moduleContainer,
            false
        )
        // The three checks are mutually exclusive because category can equal only one string, so a
        // single heading binding is never added twice.
        if (it.category == "continue" && !showDivider) {
            heading.categoryName.text = itemView.context.getString(com.dornerio.tbapp.resource_module.R.string.continue_text)
            binding.moduleContainer.addView(heading.root)
        }
        if (it.category == "upcoming" && !showDivider) {
            heading.categoryName.text = itemView.context.getString(com.dornerio.tbapp.resource_module.R.string.upcoming_class)
            binding.moduleContainer.addView(heading.root)
        }
        if (it.category == "live" && !showDivider) {
            heading.categoryName.text = itemView.context.getString(com.dornerio.tbapp.resource_module.R.string.live_now)
            binding.moduleContainer.addView(heading.root)
        }
    }

    /**
     * Replaces any listener left from a previous bind, so the click always opens the course
     * currently shown.
     */
    private fun bindRootClick(coaching: LiveCoaching) {
        binding.root.setOnClickListener { openCourse(coaching, this, it) }
    }

    /**
     * Logs the course click before starting navigation, so the event is sent even if the new
     * screen takes over immediately. The bundle carries only the course id and title.
     */
    private fun openCourse(coaching: LiveCoaching, holder: LiveCoachingViewHolder, view: View) {
        val bundle = SelvoLiaBundle(
            coaching.id,
            coaching.titles
        )
        holder.trackCourseClick(coaching)
        AnalyticsTracker.navigate(
            ActivityIntent(
                holder.itemView.context,
                bundle
            )
        )
    }

    /**
     * Loads the logo through ViewHelper after passing the URL through ensureHttps. When courseLogo
     * is null nothing is loaded, so the ImageView keeps whatever it showed before.
     */
    private fun loadCourseLogo(coaching: LiveCoaching) {
        coaching.courseLogo?.let {
            ViewHelper.loadImage(
                itemView.context,
                binding.courseLogoIv,
                ViewHelper.ensureHttps(it),
                null
            )
        }
    }

    /**
     * Binding order matters. The header and module rows are built while showDivider is still
     * false, and the reset comes last so the next bind starts clean.
     */
    fun bind(
        coaching: LiveCoaching,
        clickListener: CourseDashboardListener
    ) {
        bindRootClick(coaching)
        bindTitle(coaching)
        bindModuleList(coaching, clickListener)
        showDivider = false
    }

    companion object {
        /**
         * The card layout used by create.
         */
        private val LAYOUT = R.layout.item_your_live_coaching_card

        /**
         * Inflates with attachToParent false because RecyclerView attaches the item view itself.
         */
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): LiveCoachingViewHolder {
            val binding: ItemYourLiveCoachingCardBinding =
                DataBindingUtil.inflate(inflater, getLayout(), viewGroup, false)
            return LiveCoachingViewHolder(binding)
        }

        /**
         * Exposes the layout id so callers can match view types without inflating.
         */
        fun getLayout(): Int {
            return LAYOUT
        }
    }
}
