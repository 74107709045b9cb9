/*
 * Shows a course description by turning the item's HTML into styled text in one TextView.
 */
package app.download

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.course.overview.WebViewItem
import richtext.ItemRichTextLayoutBinding

/** A course's description, given as HTML. */
class RichTextViewHolder(private val binding: ItemRichTextLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: WebViewItem) {
        // A null richText shows as empty text, and compact mode separates block elements with
        // single line breaks.
        binding.richTextTv.text = HtmlCompat.fromHtml(item.richText.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT)
    }
}
