/*
 * Binds each news card to a page: title, HTML text with working links, an optional image and a
 * bookmark icon. Every bind attaches a new gesture detector that hands the card, its position,
 * this adapter and the listener to CardGestureListener. The adapter keeps the RecyclerView it is
 * attached to, so getView can find a card that is laid out. handleDoubleTap flips a card's
 * bookmark in memory and on screen, then stores the card from a background thread.
 */
package newscards

import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.URLSpan
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dornerio.tbapp.ca_module.R
import com.dornerio.tbapp.ca_module.model.CACommon
import com.dornerio.tbapp.database.AppDatabase
import com.dornerio.tbapp.models.currentAffair.NewsCard
import zaldazo.CardGestureListener
import zaldazo.LinkSpan

/** The news cards, one page each; taps, double taps, swipes and long presses go through CardGestureListener. */
class NewsCardsAdapter(private val listener: NewsCardActionListener) : RecyclerView.Adapter<NewsCardsAdapter.CardHolder>() {

    var notes: List<Any> = emptyList()
        set(value) {
            field = value
            // Replacing the list redraws every page, with no diffing.
            notifyDataSetChanged()
        }

    private var recyclerView: RecyclerView? = null

    class CardHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    /** The card view shown for [position], or null when it is not laid out. */
    fun getView(position: Int): View? = recyclerView?.findViewHolderForAdapterPosition(position)?.itemView

    override fun getItemCount(): Int = notes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder =
        CardHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_news_card, parent, false))

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val item = notes[position]
        val view = holder.itemView
        // Only NewsCard items fill the views; any other item still gets the gesture handling
        // below.
        if (item is NewsCard) {
            view.findViewById<TextView>(R.id.news_card_title).text = item.title
            view.findViewById<TextView>(R.id.news_card_text).text = withLinks(item.text.orEmpty())
            val image = view.findViewById<ImageView>(R.id.news_card_image_iv)
            // Hiding on a null or empty image keeps a recycled page from showing another card's
            // picture.
            if (item.image.isNullOrEmpty()) {
                image.visibility = View.GONE
            } else {
                image.visibility = View.VISIBLE
                Glide.with(image).load(item.image).into(image)
            }
            showBookmark(view, item.isBookmarked)
        }
        // Built on each bind, so the detector always carries the item and position this view now
        // shows.
        val detector = GestureDetector(view.context, CardGestureListener(this, view, item, position, listener))
        // The detector's result tells the view whether it consumed the touch.
        view.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
    }

    /** A double tap bookmarks a news card, or takes its bookmark away. */
    fun handleDoubleTap(view: View, item: Any, position: Int, showToast: Boolean) {
        if (item !is NewsCard) return
        // The card object itself changes, so the item in notes holds the new state without a
        // rebind.
        item.isBookmarked = !item.isBookmarked
        showBookmark(view, item.isBookmarked)
        // Stored so a refresh keeps it: NewsRepo takes each card's bookmark from the stored card.
        Thread { AppDatabase.getInstance().newsCardDao().insertNewsCards(listOf(item)) }.start()
        if (showToast) {
            CACommon.showCustomToast(view.context, if (item.isBookmarked) "Bookmarked" else "Bookmark removed", false)
        }
    }

    private fun showBookmark(view: View, bookmarked: Boolean) {
        view.findViewById<ImageView>(R.id.news_card_bookmark_iv)
            .setImageResource(if (bookmarked) R.drawable.ic_basic_bookmarked else R.drawable.ic_basic_bookmark)
    }

    /** The card's HTML text, its links turned into LinkSpans that open the link. */
    private fun withLinks(html: String): Spanned {
        // HtmlCompat turns anchors into URLSpans; each is replaced below by a LinkSpan over the
        // same range.
        val text = SpannableStringBuilder(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY))
        // getSpans returns an array, so removing and adding spans inside the loop does not disturb
        // the iteration.
        for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            text.removeSpan(span)
            text.setSpan(object : LinkSpan() {
                // Both click paths open the same link.
                override fun onSpanClick(view: View) = onClick(view)

                override fun onClick(widget: View) {
                    // runCatching drops failures such as there being no app to open the URL.
                    runCatching { widget.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(span.url))) }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }
}
