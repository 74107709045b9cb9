package com.dornerio.tbapp.base

/**
 * What saved-question lists tell their view model. The view models name the two requests
 * differently, so each name hands on to the next until one is overridden.
 */
interface QuestionListener {

    /** The list wants its data again (e.g. after collapsing a section). */
    fun triggerRefresh() = onRefresh()
    fun onRefresh() = refreshQuestions()
    fun refreshQuestions() {}

    /** A chapter was picked. */
    fun onChapterSelected(chapterId: String) = onChapterClicked(chapterId)
    fun onChapterClicked(chapterId: String) = toggleChapter(chapterId)
    fun toggleChapter(chapterId: String) {}
}
