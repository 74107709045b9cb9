/*
 * Shows one saved entry (article, question, lesson, notes or video) as a list row and wires its
 * taps. bind first fills the views from SavedItemData through bindContent, then sets the click
 * listeners through bindActions. Both branch on the itemType string, so a new type must be added
 * to each when block. A row tap builds the matching activity params and hands them to
 * SavedItemNavigator. The remove option posts a delete event on the default EventBus.
 */
package app.saved.viewholders

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import analytics.SearchAnalyticsEvent
import app.common.clickWithDebounce
import app.common.ImageLoader
import app.saved.navigation.SavedItemNavigator
import com.bumptech.glide.request.RequestOptions
import com.dornerio.tbapp.models.events.vault.EventSavedSavedItem
import com.dornerio.tbapp.models.params.BlogPostActivityParams
import com.dornerio.tbapp.models.params.CourseVideoActivityParams
import com.dornerio.tbapp.models.params.LessonExploreActivityParams
import com.dornerio.tbapp.models.savedItems.DeleteItemData
import com.dornerio.tbapp.models.savedItems.SavedItemData
import com.dornerio.tbapp.saved_module.R
import com.dornerio.tbapp.saved_module.databinding.ItemSavedItemListBinding
import com.dornerio.tbapp.saved_module.saved_notes.zalsaTix.ZalsaTixActivity
import de.greenrobot.event.EventBus

class SavedItemViewHolder(
    val binding: ItemSavedItemListBinding,
    fragmentManager: FragmentManager
) : RecyclerView.ViewHolder(
    binding.root
) {
    companion object Factory {
        @get:LayoutRes
        val layoutId = R.layout.item_saved_item_list

        fun create(inflater: LayoutInflater, parent: ViewGroup, fragmentManager: FragmentManager): SavedItemViewHolder {
            val binding = DataBindingUtil.inflate<ItemSavedItemListBinding>(
                    inflater,
                    layoutId,
                    parent,
                    false
                )
            return SavedItemViewHolder(binding, fragmentManager)
        }
    }

    /**
     * source is compared only with "search". With the default null, no search analytics event is
     * posted.
     */
    fun bind(savedItemData: SavedItemData, source: String? = null) {
        bindContent(savedItemData)
        bindActions(savedItemData, source)
    }

    private fun bindActions(data: SavedItemData, source: String?) {
        // Each tap schedules a new five-second hide and never cancels the earlier one, so a menu
        // reopened soon after a tap can close in less than five seconds.
        binding.optionIv.clickWithDebounce {
            binding.optionsMenu.root.visibility = View.VISIBLE
            // Hide the options menu again after five seconds
            binding.optionsMenu.root.postDelayed({ binding.optionsMenu.root.visibility = View.GONE }, 5000)
        }
        binding.optionsMenu.removeQuestionLl.clickWithDebounce {
            binding.optionsMenu.root.visibility = View.GONE
            // Maps itemType to the deletion type key. blogPost, studentNotes, notes and any
            // unknown type get an empty string. For example, itemType "Lesson" yields
            // DeleteItemData(id, subjectIdsList, "saved_lesson").
            val type = when (data.itemType) {
                "Video" -> "saved_video"
                "savedQuestion" -> "saved_question"
                "Lesson" -> "saved_lesson"
                else -> ""
            }
            val event = DeleteItemData(data.id, data.subjectIdsList, type)
            EventBus.getDefault().post(EventSavedSavedItem.OnDeleteClick(event))
        }

        // Only Lesson, blogPost, studentNotes and Video open a screen. The when has no else, so a
        // tap on savedQuestion, notes or any other type does nothing.
        binding.root.clickWithDebounce {
            when (data.itemType) {
                "Lesson" -> {
                    // Lesson params reuse the saved item's id as moduleId, and its parent id and
                    // parent type as courseId and entityType.
                    val params = LessonExploreActivityParams().apply {
                        moduleId = data.id
                        courseId = data.parentId
                        entityType = data.parentEntityType
                        className = ""
                        category = ""
                        screen = ""
                    }
                    // Navigation is requested first. setTitle below then acts on the activity that
                    // holds this row.
                    SavedItemNavigator.navigate(Pair(binding.root.context, params))
                    // Precondition: a Lesson with a subject name needs a ZalsaTixActivity as
                    // its context. Otherwise the cast throws ClassCastException.
                    if (!data.subjectName.isNullOrEmpty()) {
                        (itemView.context as ZalsaTixActivity).setTitle(data.subjectName)
                    }
                    // Search analytics are posted for lessons, articles and notes. The Video
                    // branch posts none, even when source is "search".
                    if (source == "search")
                        EventBus.getDefault()
                            .post(SearchAnalyticsEvent(data, "search_library_lesson_click"))
                }
                "blogPost" -> {
                    // The arguments are positional, so their order must match the
                    // BlogPostActivityParams constructor.
                    val params = BlogPostActivityParams(
                        data.id,
                        data.title,
                        data.categoryId,
                        data.content,
                        data.wordCount,
                        data.date,
                        data.previousActivity,
                        data.ttId,
                        data.categoryName,
                        data.slug
                    )
                    SavedItemNavigator.navigate(Pair(binding.root.context, params))
                    if (source == "search")
                        EventBus.getDefault()
                            .post(SearchAnalyticsEvent(data, "search_library_article_click"))
                }
                "studentNotes" -> {
                    // studentNotes and Video build identical CourseVideoActivityParams. The two
                    // branches differ only in the search analytics post.
                    val params = CourseVideoActivityParams().apply {
                        moduleId = data.id
                        courseId = data.parentId
                        parentType = data.parentEntityType
                        lessonId = data.lessonId
                    }
                    SavedItemNavigator.navigate(Pair(itemView.context, params))
                    if (source == "search")
                        EventBus.getDefault()
                            .post(SearchAnalyticsEvent(data, "search_library_notes_click"))
                }
                "Video" -> {
                    val params = CourseVideoActivityParams().apply {
                        moduleId = data.id
                        courseId = data.parentId
                        parentType = data.parentEntityType
                        lessonId = data.lessonId
                    }
                    SavedItemNavigator.navigate(Pair(itemView.context, params))
                }
            }
        }
    }

    /**
     * Sets the subtitle, title, type icon, removal label and option button. The visibility of each
     * view is set on every call, so a recycled holder does not keep the previous item's
     * visibility.
     */
    private fun bindContent(data: SavedItemData) {
        val context = binding.root.context
        // INVISIBLE instead of GONE keeps the subtitle's space in the layout.
        if (data.subTitle.isNullOrEmpty()) {
            binding.subTitle.visibility = View.INVISIBLE
        } else {
            binding.subTitle.text = data.subTitle
            binding.subTitle.visibility = View.VISIBLE
        }
        // The title is parsed as HTML, so tags render as styling and entities such as &amp; are
        // decoded.
        binding.title.text = toSpanned(data.title)

        // Zero means no type matched. Any itemType outside the when below hides the icon.
        @DrawableRes var drawableId: Int = 0
        // The generic removal label is the default. Only savedQuestion and Lesson replace it with
        // their own wording.
        var optionMenuText = context.getString(com.dornerio.tbapp.resource_module.R.string.remove_item)
        when (data.itemType) {
            "blogPost" -> drawableId = com.dornerio.tbapp.resource_module.R.drawable.ic_article_item
            "savedQuestion" -> {
                drawableId = com.dornerio.tbapp.resource_module.R.drawable.ic_question_item
                optionMenuText = context.getString(com.dornerio.tbapp.resource_module.R.string.remove_question)
            }
            "Lesson" -> {
                drawableId = com.dornerio.tbapp.resource_module.R.drawable.ic_lesson_item
                optionMenuText = context.getString(com.dornerio.tbapp.resource_module.R.string.remove_lesson)
            }
            "studentNotes" -> drawableId = com.dornerio.tbapp.resource_module.R.drawable.ic_notes_saved
            "Video" -> drawableId = com.dornerio.tbapp.resource_module.R.drawable.ic_video_item
            "notes" -> drawableId = com.dornerio.tbapp.resource_module.R.drawable.ic_notes_outline
        }
        if (drawableId != 0) {
            // getDrawable may return null. In that case nothing is loaded, but the icon view is
            // still made visible.
            ContextCompat.getDrawable(binding.root.context, drawableId)?.let {
                ImageLoader.load(binding.itemIv, it, RequestOptions.noTransformation())
            }
            binding.itemIv.visibility = View.VISIBLE
        } else binding.itemIv.visibility = View.GONE
        binding.optionsMenu.removeTextView.text = optionMenuText

        if (data.hideOptionMenu) binding.optionIv.visibility = View.INVISIBLE
        else binding.optionIv.visibility = View.VISIBLE
    }

    private fun toSpanned(content: String): Spanned {
        // FROM_HTML_MODE_COMPACT is available only from API 24 (N). Older devices use the
        // one-argument fromHtml.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(content)
        }
    }
}
