/*
 * Builds one WebView page per question and runs the actions tapped on that page. Each page's HTML
 * is made from the question, the current language, the topic at its position and any vote stored
 * for it. Taps in the page call the PageActions bridge, which forwards them to the listeners,
 * EventBus or LiveEventBus with the page position. Vote state is kept per position, so rebuilt
 * pages keep it, and a live page is updated through JavaScript. Since every page is rebuilt on a
 * data change, release must be called to destroy the WebViews still held.
 */
package com.dornerio.tbapp.android.practise

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.network.api.FeedbackService
import com.dornerio.tbapp.R
import com.dornerio.tbapp.base.LiveEventBus
import com.dornerio.tbapp.base_question.report_question.ReportQuestionDialog
import com.dornerio.tbapp.models.events.EventAskAFriend
import com.dornerio.tbapp.models.events.EventGsonLikeDislikePostResponse
import com.dornerio.tbapp.models.events.EventQuestionBookmarked
import com.dornerio.tbapp.models.events.EventQuestionReported
import com.dornerio.tbapp.models.misc.Questions
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.test.QuestionTypeConstants
import de.greenrobot.event.EventBus
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Question pages with their solutions, one web page each: the question, its options with the right
 * one and the student's own marked, and the solution with a vote, a report, an ask-a-friend, a
 * comments link and a bookmark. Page actions reach the screen through its listeners and the
 * EventBus; the bookmark goes on [LiveEventBus] as "bookmark_question_event".
 */
class QuestionPagerAdapter(
    private val context: Context,
    private var questions: ArrayList<Questions.Question>,
    private val testId: String,
    private val sectionId: String,
    private val isSolution: Boolean,
    private val from: QuestionTypeConstants.FROM,
    private val solutionListener: SolutionListener,
    private val actionListener: ActionListener,
    private var language: String,
    private val extras: Any?
) : PagerAdapter() {

    /**
     * Passes comment and link taps from a solution page to the screen.
     */
    interface SolutionListener {
        fun openSolutionComments(quizId: String, userQuestionId: String)
        fun openLink(link: String)
    }

    interface ActionListener {
        /** An option's image (its index) or, for -1, the question's was tapped. */
        fun onImageClicked(index: Int)
    }

    /**
     * Live pages by position: instantiateItem adds them and destroyItem removes and destroys them.
     */
    private val views = HashMap<Int, View>()
    /**
     * Topics match questions by position, and a page with no topic at its index shows none.
     */
    private var topics: List<String> = emptyList()
    /**
     * Votes by page position (1 liked, -1 disliked) are read again when a page's HTML is rebuilt.
     */
    private val votes = HashMap<Int, Int>()
    private var editable = true

    /**
     * Returns the map itself, not a copy, so it changes as pages are made and destroyed.
     */
    fun getViews(): Map<Int, View> = views

    fun setEditable(editable: Boolean) {
        this.editable = editable
    }

    /**
     * The language is read only when a page is built or a state is asked for; pages already built
     * keep the old text until they are made again.
     */
    fun setLanguage(language: String) {
        this.language = language
    }

    fun setTopics(topics: ArrayList<String>) {
        this.topics = topics
    }

    fun setQuestions(questions: ArrayList<Questions.Question>) {
        this.questions = questions
        // Because getItemPosition returns POSITION_NONE, this notify rebuilds every live page.
        notifyDataSetChanged()
    }

    override fun getCount(): Int = questions.size

    /**
     * Titles count from one: position 0 is titled "1".
     */
    override fun getPageTitle(position: Int): CharSequence = (position + 1).toString()

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    /**
     * Every page is treated as gone on each data change, so the pager destroys and rebuilds them
     * all.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    /** Right, partly right, wrong or skipped, from the student's response and the right answer. */
    fun getQuestionState(position: Int): Questions.QuestionState {
        val question = questions[position]
        val content = question.content(language)
        // A multi-choice answer is used when present; otherwise the single marked option, if any,
        // becomes a one-item list.
        val marked = question.response?.mmo?.takeIf { it.isNotEmpty() } ?: listOfNotNull(question.response?.mo?.takeIf { it.isNotEmpty() })
        // The right answer is built the same way, from the multi list or else the single option.
        val correct = content?.mco?.takeIf { it.isNotEmpty() } ?: listOfNotNull(content?.co)
        return when {
            marked.isEmpty() -> Questions.QuestionState.SKIPPED
            marked.toSet() == correct.toSet() -> Questions.QuestionState.CORRECT
            // Partial needs more than one right option and every marked one right. With right
            // options [a, c], marking [a] is partial, [a, d] is wrong and [] is skipped.
            correct.size > 1 && correct.containsAll(marked) -> Questions.QuestionState.PARTIAL
            else -> Questions.QuestionState.WRONG
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val web = WebView(container.context).apply {
            id = R.id.complete_webview
            // JavaScript is on so the page's onclick handlers can call the "Android" bridge.
            settings.javaScriptEnabled = true
            addJavascriptInterface(PageActions(position), "Android")
            // The question id is kept as the view's tag; the view id is the same on every page.
            tag = questions[position]._id
        }
        views[position] = web
        // Loads with the app's assets as the base, so relative references in the HTML resolve
        // there.
        web.loadDataWithBaseURL("file:///android_asset/", html(position), "text/html", "UTF-8", null)
        container.addView(web)
        return web
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The WebView is removed from the map and destroyed along with the page.
        container.removeView(obj as View)
        (views.remove(position) as? WebView)?.destroy()
    }

    fun release() {
        // Destroys every page still held, for when the pager goes away; the adapter should not be
        // used after this.
        views.values.forEach { (it as? WebView)?.destroy() }
        views.clear()
    }

    fun reportQuestion(position: Int, pager: ViewPager, quizId: String, type: String) {
        // Only a FragmentActivity context can show the dialog; any other context makes this do
        // nothing.
        val activity = context as? FragmentActivity ?: return
        ReportQuestionDialog.show(activity.supportFragmentManager, questions[position]._id.orEmpty(), isSolution, type, language, quizId, type)
    }

    /** Shares the question's text so a friend can help with it. */
    fun askAFriend(position: Int, pager: ViewPager) {
        // The question's HTML is reduced to plain text before it is shared.
        val text = HtmlCompat.fromHtml(questions[position].getHTMLValue(language), HtmlCompat.FROM_HTML_MODE_COMPACT).toString()
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(share, null))
    }

    /** Keeps the student's vote on page [position]'s solution (1 liked, -1 disliked, else none). */
    fun updateLikeDislikeState(pager: ViewPager, position: Int, state: Int) {
        // The vote is stored first, so a page rebuilt later shows it even if no live page exists
        // now.
        votes[position] = state
        // These names match the functions in each page's script, which set the class of the votes
        // block.
        val call = when (state) { 1 -> "showLikeOnSolution()"; -1 -> "showDislikeOnSolution()"; else -> "showInactiveLikeDislikeOnSolution()" }
        (views[position] as? WebView)?.evaluateJavascript(call, null)
    }

    private fun vote(position: Int, vote: Int) {
        // The request runs in the owner's lifecycle scope and stops with it; a context that is not
        // a LifecycleOwner sends nothing.
        val owner = context as? LifecycleOwner ?: return
        val repository = BaseRepository()
        owner.lifecycleScope.launch {
            try {
                // The network call runs on the repository's IO dispatcher, off the main thread.
                withContext(repository.getIoDispatcher()) {
                    repository.getRetrofit().create(FeedbackService::class.java)
                        .upVoteQuestion(questions[position]._id.orEmpty(), vote.toString(), language)
                }
                // The event is posted only after the call succeeds; a failed call is caught and
                // posts nothing. The page's look is changed only by updateLikeDislikeState.
                EventBus.getDefault().post(EventGsonLikeDislikePostResponse(vote.toString()))
            } catch (e: Exception) {
                // the vote stays as it was
            }
        }
    }

    /**
     * The bridge for one page, bound to its position; Android calls JavascriptInterface methods on
     * a background thread, not the main thread.
     */
    private inner class PageActions(private val position: Int) {
        @JavascriptInterface fun onImageClicked(index: Int) = actionListener.onImageClicked(index)
        @JavascriptInterface fun vote(value: Int) = vote(position, value)
        /**
         * Report and ask-a-friend reach subscribers only as EventBus events carrying the page
         * position.
         */
        @JavascriptInterface fun report() = EventBus.getDefault().post(EventQuestionReported(position))
        @JavascriptInterface fun askAFriend() = EventBus.getDefault().post(EventAskAFriend(position))
        /**
         * The page passes the opposite of the current bookmark state, so the value posted is the
         * new state.
         */
        @JavascriptInterface fun bookmark(bookmarked: Boolean) = LiveEventBus.post("bookmark_question_event", EventQuestionBookmarked(bookmarked))
        @JavascriptInterface fun comments() = solutionListener.openSolutionComments(testId, questions[position]._id.orEmpty())
        @JavascriptInterface fun openLink(link: String) = solutionListener.openLink(link)
    }

    /**
     * Builds one page's HTML from the question and its options, the comprehension, the solution,
     * the topic, the vote and the bookmark.
     */
    private fun html(position: Int): String {
        val question = questions[position]
        val content = question.content(language)
        // Both single and multi answers are merged, so either kind marks its options.
        val marked = question.response?.mmo.orEmpty() + listOfNotNull(question.response?.mo)
        val correct = content?.mco.orEmpty() + listOfNotNull(content?.co)
        val options = Questions.stringToArray(question.getOptionsColumn(language)).withIndex().joinToString("") { (i, option) ->
            val cls = when {
                // Right is checked before marked, so a marked right option shows as right and only
                // a marked wrong one as wrong. With right option "b" and marked "c", b is green
                // and c is red.
                option[0] in correct -> "option correct"
                option[0] in marked -> "option wrong"
                else -> "option"
            }
            "<li class=\"$cls\" onclick=\"Android.onImageClicked($i)\">${option[1]}</li>"
        }
        // The comprehension block is shown only when that text is non-empty.
        val comprehension = question.getComprehension(language)?.takeIf { it.isNotEmpty() }
            ?.let { "<div class=\"comprehension\">$it</div>" } ?: ""
        val solution = content?.sol.orEmpty().joinToString("")
        val topic = topics.getOrNull(position)?.let { "<div class=\"topic\">$it</div>" } ?: ""
        // The stored vote sets the votes block's class, so a rebuilt page shows the same bold
        // state.
        val voted = when (votes[position]) { 1 -> "liked"; -1 -> "disliked"; else -> "" }
        // The script's three functions are the names updateLikeDislikeState calls on a live page.
        return """<html><head><meta name="viewport" content="width=device-width"><style>
            .option{border:1px solid #D6DDE3;border-radius:6px;padding:8px;margin:6px 0;list-style:none}
            .correct{background:#E3F6EA;border-color:#2E9E5B}.wrong{background:#FDE7E7;border-color:#D93025}
            .liked #like,.disliked #dislike{font-weight:bold}</style></head><body>
            $topic$comprehension<div class="question" onclick="Android.onImageClicked(-1)">${question.getHTMLValue(language)}</div>
            <ul>$options</ul><div class="solution"><b>Solution</b><div>$solution</div></div>
            <div id="votes" class="$voted"><span id="like" onclick="Android.vote(1)">Like</span> |
            <span id="dislike" onclick="Android.vote(-1)">Dislike</span> |
            <span onclick="Android.report()">Report</span> | <span onclick="Android.askAFriend()">Ask a friend</span> |
            <span onclick="Android.comments()">Comments</span> |
            <span onclick="Android.bookmark(${!question.isBookmarked})">${if (question.isBookmarked) "Saved" else "Save"}</span></div>
            <script>
            function showLikeOnSolution(){document.getElementById('votes').className='liked';}
            function showDislikeOnSolution(){document.getElementById('votes').className='disliked';}
            function showInactiveLikeDislikeOnSolution(){document.getElementById('votes').className='';}
            </script></body></html>"""
    }
}
