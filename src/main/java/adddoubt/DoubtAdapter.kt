/*
 * Builds its rows in code. The question item becomes a multi-line EditText whose every edit is
 * pushed to DoubtViewModel.setQuestionText. The image item becomes a horizontal LinearLayout strip
 * of thumbnails and spinners. The adapter reads the caller's items list directly, so the caller
 * must notify it after changing that list. Deleting an image changes the ImageListItem in place
 * and then tells the view model, the EventBus and the adapter.
 */
package adddoubt

import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.common.ImageLoader
import com.dornerio.tbapp.models.dnd.DoubtDescription
import comments.AddCommentEvent
import de.greenrobot.event.EventBus
import images.ImageListItem

/**
 * The new doubt's rows: the question box (a DoubtDescription whose imageList is the hint's string
 * id) and the attached pictures (an ImageListItem; tapping one removes it).
 */
class DoubtAdapter(val items: ArrayList<Any>, private val viewModel: DoubtViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows have no views to cache, so a bare holder is enough; binding casts itemView instead.
     */
    private class Holder(view: android.view.View) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = items.size

    /**
     * Any item that is not a DoubtDescription is treated as the image strip.
     */
    override fun getItemViewType(position: Int) = if (items[position] is DoubtDescription) QUESTION else IMAGES

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val params = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (viewType == QUESTION) {
            val text = EditText(parent.context).apply { layoutParams = params; minLines = 4 }
            text.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Fires on every change, including the setText in onBindViewHolder, so the view
                // model always holds the box's current text.
                override fun afterTextChanged(s: Editable?) = viewModel.setQuestionText(s?.toString() ?: "")
            })
            return Holder(text)
        }
        return Holder(LinearLayout(parent.context).apply { layoutParams = params })
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is DoubtDescription -> (holder.itemView as EditText).apply {
                (item.imageList as? Int)?.let { hint = context.getString(it) }
                // Rewrites the text only when it differs, so rebinding while the student types
                // neither resets the cursor nor sends the same text back through the watcher.
                if (text.toString() != item.description) setText(item.description)
            }
            is ImageListItem -> bindImages(holder.itemView as LinearLayout, item)
        }
    }

    private fun bindImages(row: LinearLayout, item: ImageListItem) {
        // The strip is rebuilt from scratch on each bind.
        row.removeAllViews()
        // 72 dp in pixels; for example, density 3.0 gives 216 px for each square cell.
        val size = (row.resources.displayMetrics.density * 72).toInt()
        item.images.forEachIndexed { index, url ->
            if (url == "loading") {
                row.addView(ProgressBar(row.context), size, size)
                return@forEachIndexed
            }
            val image = ImageView(row.context)
            row.addView(image, size, size)
            ImageLoader.loadImage(row.context, image, url)
            image.setOnClickListener {
                // Removes by the index captured at bind time, reports that index on the EventBus
                // and updates the count; the rebind below gives the remaining thumbnails fresh
                // indices.
                item.images.removeAt(index)
                EventBus.getDefault().post(AddCommentEvent("on_img_delete", index))
                viewModel.setImageCount(item.images.size)
                // Finds the strip's row through indexOf, which uses equals, and rebinds it,
                // clearing and rebuilding it from the shortened list.
                notifyItemChanged(items.indexOf(item))
            }
        }
    }

    private companion object {
        /**
         * View type ids; they only need to differ from each other.
         */
        const val QUESTION = 0
        const val IMAGES = 1
    }
}
