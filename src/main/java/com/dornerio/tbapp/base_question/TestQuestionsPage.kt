package com.dornerio.tbapp.base_question

/**
 * A screen that shows test questions in web views: the page script and the question views report
 * the student's actions on a question (by its index) back to it.
 */
interface TestQuestionsPage {
    fun onAnswered(questionIndex: Int, markedOption: String?, multiMarkedOptions: Array<String>)
    fun setBookmark(questionIndex: Int, isBookmarked: Boolean)
    fun reportQuestion(questionIndex: Int)
    fun onImageClicked(option: Int)
    fun calculatorClicked()
    fun onLikeSolution(questionId: String?)
    fun onDislikeSolution(questionId: String?)
    fun onInactiveLikeDislikeSolution(message: String)
    fun showDetailedTimeIndicatorDialog()
    fun onTipsVideoClicked(videoId: String?, vimeoId: String?, youtubeId: String?, source: String?, lectureName: String?, channel: String?)
    fun stopParentScroll()
    fun testingClick(channelId: Int, videoId: String?)
}
