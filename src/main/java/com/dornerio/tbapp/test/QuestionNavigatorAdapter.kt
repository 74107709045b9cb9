/*
 * Builds the question map from the host TestQuestionsActivity's sections, read on each access
 * rather than copied, and from the response map passed in, which is only read here. Counts and row
 * states come from three checks: whether a response exists (visited), whether it is bookmarked
 * (marked), and whether it holds an answer the unanswered overrides have not cleared. The host
 * pushes position, mode and clear events through the setters, and each one except
 * setSectionTimeShared repaints the whole list.
 */
package com.dornerio.tbapp.test

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.TextView
import com.dornerio.tbapp.models.events.EventGoToQuestion
import com.dornerio.tbapp.models.misc.Section
import com.dornerio.tbapp.models.misc.TestResponse
import de.greenrobot.event.EventBus

/**
 * The side pane's question map: group 0 is the legend (answered, marked, not answered, not
 * visited), group i + 1 lists section i's questions with each one's state. The sections are the
 * host test screen's; tapping a question posts [EventGoToQuestion].
 */
class QuestionNavigatorAdapter(
    private val tag: String,
    private val responses: Map<String, TestResponse>?,
    private var language: String,
    private val list: ExpandableListView
) : BaseExpandableListAdapter() {

    /**
     * Requires the list's context to be TestQuestionsActivity; any other context fails the cast
     * when sections is read.
     */
    private val sections: Array<Section> get() = (list.context as TestQuestionsActivity).testToTake.sections
    private var gridMode = true
    private var sectionTimeShared = true
    private var currentSection = 0
    private var currentIndex = 0
    /** Questions the student cleared since the responses were loaded, by id. */
    private val unanswered = HashMap<String, Boolean>()

    init {
        // Child clicks map to sections offset by one, because group 0 is the legend. Returning
        // true marks the click as handled.
        list.setOnChildClickListener { _, _, group, child, _ ->
            EventBus.getDefault().post(EventGoToQuestion(sections[group - 1], child))
            true
        }
    }

    fun setGridMode(grid: Boolean) {
        gridMode = grid
        notifyDataSetChanged()
    }

    fun setSectionTimeShared(shared: Boolean) {
        sectionTimeShared = shared
    }

    fun setCurrentPosition(section: Int, index: Int) {
        currentSection = section
        currentIndex = index
        notifyDataSetChanged()
    }

    fun setCurrentQuestion(section: Int, questionId: String?) {
        // An unknown section or an id not found in it gives -1, so the call does nothing and the
        // highlight stays put.
        val index = sections.getOrNull(section)?.questions?.indexOfFirst { it._id == questionId } ?: -1
        if (index >= 0) setCurrentPosition(section, index)
    }

    /**
     * The override is keyed by question id alone. A null id records nothing but still repaints.
     */
    fun setQuestionUnanswered(section: Int, questionId: String?, isUnanswered: Boolean) {
        if (questionId != null) unanswered[questionId] = isUnanswered
        notifyDataSetChanged()
    }

    fun updateBookmark(section: Int, questionId: String?) = notifyDataSetChanged()

    /** Each second of a section's time: the map shows the current question's state as it changes. */
    fun onSectionTimerTick(section: Int) {
        // Repaints only for the current section and only while the list is on screen, so ticks
        // from other sections or a hidden pane do nothing.
        if (section == currentSection && list.isShown) notifyDataSetChanged()
    }

    private fun response(id: String?) = id?.let { responses?.get(it) }

    private fun isAnswered(id: String?): Boolean {
        val testResponse = response(id) ?: return false
        // A cleared override beats the stored response: a response with markedOption "B" counts as
        // unanswered after setQuestionUnanswered(…, true), and passing false brings the stored
        // answer back.
        if (unanswered[id] == true) return false
        // The literal string "null" counts as no answer, like null or empty. A non-empty
        // multi-option list also counts as answered.
        return (testResponse.markedOption != null && testResponse.markedOption != "null" && testResponse.markedOption.isNotEmpty()) || !testResponse.multiMarkedOptions.isNullOrEmpty()
    }

    private fun isMarked(id: String?) = response(id)?.isBookmarked == true

    private fun ids(section: Int) = sections.getOrNull(section)?.questions.orEmpty().map { it._id }

    fun getAnsweredCount(section: Int) = ids(section).count { isAnswered(it) }

    fun getMarkedCount(section: Int) = ids(section).count { isMarked(it) }

    /**
     * Skipped means visited but neither answered nor marked. The categories overlap, so a marked
     * and answered question counts in both the answered and the marked totals.
     */
    fun getSkippedCount(section: Int) = ids(section).count { response(it) != null && !isAnswered(it) && !isMarked(it) }

    fun getUnvisitedCount(section: Int) = ids(section).count { response(it) == null }

    fun getTotalAnsweredCount() = sections.indices.sumOf { getAnsweredCount(it) }

    fun getTotalMarkedCount() = sections.indices.sumOf { getMarkedCount(it) }

    fun getTotalQuestionCount() = sections.sumOf { it.questions.size }

    /**
     * One extra group for the legend at position 0.
     */
    override fun getGroupCount(): Int = sections.size + 1

    /** The screen expands group i + 1 for every group i, so the group after the last section is asked for too: it has none. */
    override fun getChildrenCount(group: Int): Int = if (group == 0) 0 else sections.getOrNull(group - 1)?.questions?.size ?: 0

    /**
     * Group 0 returns the adapter's tag string; the other groups return their Section.
     */
    override fun getGroup(group: Int): Any = if (group == 0) tag else sections[group - 1]

    override fun getChild(group: Int, child: Int): Any = sections[group - 1].questions[child]

    override fun getGroupId(group: Int): Long = group.toLong()

    override fun getChildId(group: Int, child: Int): Long = child.toLong()

    override fun hasStableIds(): Boolean = true

    override fun isChildSelectable(group: Int, child: Int): Boolean = true

    override fun getGroupView(group: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val view = convertView as? TextView ?: row(parent)
        view.setTypeface(null, Typeface.BOLD)
        // The legend row shows test-wide totals, for example "Answered 12 · Marked 3 · Questions
        // 50". Each section row shows its answered count over its question count, with a null
        // title shown as empty.
        view.text = if (group == 0) {
            "Answered ${getTotalAnsweredCount()} · Marked ${getTotalMarkedCount()} · Questions ${getTotalQuestionCount()}"
        } else {
            val section = group - 1
            "${sections[section].title ?: ""} (${getAnsweredCount(section)}/${sections[section].questions.size})"
        }
        return view
    }

    override fun getChildView(group: Int, child: Int, isLast: Boolean, convertView: View?, parent: ViewGroup): View {
        val view = convertView as? TextView ?: row(parent)
        val question = sections[group - 1].questions[child]
        // Marked is checked first, so a marked question shows "marked" whether or not it is
        // answered. A response without an answer shows "not answered"; no response at all shows
        // "not visited".
        val state = when {
            isMarked(question._id) -> "marked"
            isAnswered(question._id) -> "answered"
            response(question._id) != null -> "not answered"
            else -> "not visited"
        }
        val number = child + 1
        // Grid mode shows only the 1-based number and the state. List mode adds the question's
        // text in the current language with its HTML stripped, for example "3. Find x (answered)".
        view.text = if (gridMode) "$number · $state" else "$number. ${android.text.Html.fromHtml(question.getHTMLValue(language)).toString().trim()} ($state)"
        // Bold marks the current question, matched on both section and index.
        view.setTypeface(null, if (group - 1 == currentSection && child == currentIndex) Typeface.BOLD else Typeface.NORMAL)
        return view
    }

    private fun row(parent: ViewGroup): TextView {
        val pad = (10 * parent.resources.displayMetrics.density).toInt()
        return TextView(parent.context).apply { setPadding(pad, pad, pad, pad) }
    }
}
