/*
 * Builds each question page in code and keeps the live ones in the pages map by position, so
 * refreshPage, setPageActive and release can reach them; destroyItem drops the entry and destroys
 * its WebView. bind fills a page from its question and the shared responses map, rendering the
 * comprehension, question and options as one HTML string. getItemPosition always returns
 * POSITION_NONE, so notifyDataSetChanged (as in setLanguage) makes the pager rebuild every page.
 */
package com.dornerio.tbapp.test

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.dornerio.tbapp.base.LiveEventBus
import com.dornerio.tbapp.models.misc.Questions
import com.dornerio.tbapp.models.misc.TestQuestion
import com.dornerio.tbapp.models.misc.TestResponse
import com.dornerio.tbapp.resource_module.R

/**
 * The questions of a test being taken, one page each: a header with the question number and the
 * mark-for-review icon, and the question with its options in a web view. Picking an option calls
 * the screen's onAnswered through the page script ("Android"); the icon posts
 * "bookmark_question_event" on [LiveEventBus]. Each page's root is tagged with its question id.
 */
class QuestionPagerAdapter(
    private val activity: TestQuestionsActivity,
    private val questions: List<TestQuestion>,
    private val responses: Map<String, TestResponse>?,
    private val isEnglish: Boolean,
    private val sectionQuestionCount: IntArray,
    private val sectionTimeShared: Boolean,
    private var language: String
) : PagerAdapter() {

    /** A page on screen. */
    class Page(val root: LinearLayout, val number: TextView, val reviewIcon: ImageView, val web: WebView)

    @JvmField
    val pages = HashMap<Int, Page>()
    /**
     * -1 means no active page; pages[-1] is then null, so the pause calls on it do nothing.
     */
    private var activePosition = -1

    fun setLanguage(language: String) {
        this.language = language
        notifyDataSetChanged()
    }

    fun getQuestion(position: Int): TestQuestion = questions[position]

    override fun getCount(): Int = questions.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    @SuppressLint("SetJavaScriptEnabled")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context
        val pad = (12 * context.resources.displayMetrics.density).toInt()
        // Width 0 with weight 1 lets the number fill the header space left of the icon; -2 is
        // WRAP_CONTENT.
        val number = TextView(context).apply { layoutParams = LinearLayout.LayoutParams(0, -2, 1f) }
        val icon = ImageView(context).apply { setPadding(pad, 0, pad, 0) }
        val header = LinearLayout(context).apply {
            setPadding(pad, pad, pad, 0)
            addView(number)
            addView(icon)
        }
        val web = WebView(context).apply {
            settings.javaScriptEnabled = true
            // The activity is exposed to page scripts as "Android". That is how pick() reaches
            // onAnswered and a comprehension tap reaches onImageClicked.
            addJavascriptInterface(activity, "Android")
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Tagging the root with the question id lets callers find a page's view by that id.
            tag = questions[position]._id
            addView(header)
            addView(web, LinearLayout.LayoutParams(-1, -1))
        }
        val page = Page(root, number, icon, web)
        pages[position] = page
        icon.setOnClickListener {
            // Posts the position and the opposite of the stored bookmark flag, so a question with
            // no response asks to be bookmarked. The icon changes only when the page is bound
            // again.
            LiveEventBus.post("bookmark_question_event", TimerState(position, responses?.get(questions[position]._id)?.isBookmarked != true))
        }
        bind(position, page)
        container.addView(root)
        return root
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        // The WebView is destroyed when its page leaves the pager; a new page builds a new one.
        pages.remove(position)?.web?.destroy()
    }

    /** Shows the page again with the question's saved response (view: the page root, if on screen). */
    fun refreshPage(position: Int, view: View?) {
        val page = pages[position] ?: return
        // Given a view, rebinds only if it is this position's current root, so a stale view is
        // ignored. Rebinding reloads the HTML with the saved option marked as picked.
        if (view == null || view === page.root) bind(position, page)
    }

    fun setPageActive(position: Int, active: Boolean) {
        if (active) {
            // Pauses the previously active WebView before resuming the new one, so at most one
            // tracked page runs. Reactivating the same position just resumes it.
            if (activePosition != position) pages[activePosition]?.web?.onPause()
            activePosition = position
            pages[position]?.web?.onResume()
        } else {
            pausePage(position)
        }
    }

    fun pausePage(position: Int) {
        pages[position]?.web?.onPause()
        // Clears the marker only if this page was the active one, so pausing a neighbour keeps the
        // current page active.
        if (activePosition == position) activePosition = -1
    }

    fun release() {
        // Destroys every live WebView and empties the map; after this, refreshPage and
        // setPageActive find no pages.
        pages.values.forEach { it.web.destroy() }
        pages.clear()
    }

    private fun bind(position: Int, page: Page) {
        val question = questions[position]
        // A null responses map or a missing entry gives a page with nothing picked and the
        // unmarked icon.
        val response = responses?.get(question._id)
        page.number.text = "Q. ${position + 1}"
        page.reviewIcon.setImageDrawable(
            ContextCompat.getDrawable(
                activity,
                if (response?.isBookmarked == true) R.drawable.ic_test_question_marked_for_review else R.drawable.ic_test_question_mark_for_review
            )
        )
        // The asset base URL makes relative resources in the question HTML resolve against the
        // app's assets folder.
        page.web.loadDataWithBaseURL("file:///android_asset/", html(position, question, response), "text/html", "UTF-8", null)
    }

    private fun html(position: Int, question: TestQuestion, response: TestResponse?): String {
        val marked = response?.markedOption
        // Options are the language's options column split into (key, text) pairs. The one whose
        // key equals the saved markedOption gets the picked class, so a reload shows the earlier
        // answer.
        val options = Questions.stringToArray(question.getOptionsColumn(language)).joinToString("") { (key, text) ->
            val cls = if (key == marked) "option picked" else "option"
            "<li class=\"$cls\" data-key=\"$key\" onclick=\"pick(this)\">$text</li>"
        }
        // An empty comprehension is dropped; a shown one calls onImageClicked with -1 when tapped.
        val comprehension = question.getComprehension(language)?.takeIf { it.isNotEmpty() }
            ?.let { "<div class=\"comprehension\" onclick=\"Android.onImageClicked(-1)\">$it</div>" } ?: ""
        // The page's position is written into the script, so onAnswered reports this page's
        // position with the picked key and a null third argument. pick() restyles the options
        // itself before making the call.
        return """<html><head><meta name="viewport" content="width=device-width"><style>
            .option{border:1px solid #D6DDE3;border-radius:6px;padding:8px;margin:6px 0;list-style:none}
            .picked{background:#DCEBFF;border-color:#1A73E8}</style></head><body>
            $comprehension<div class="question">${question.getHTMLValue(language)}</div><ul>$options</ul>
            <script>
            function pick(el) {
              var items = document.querySelectorAll('.option');
              for (var i = 0; i < items.length; i++) items[i].className = 'option';
              el.className = 'option picked';
              Android.onAnswered($position, el.getAttribute('data-key'), null);
            }
            </script></body></html>"""
    }
}
