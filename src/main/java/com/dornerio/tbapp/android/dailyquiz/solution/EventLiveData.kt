package com.dornerio.tbapp.android.dailyquiz.solution

import com.dornerio.tbapp.models.misc.Questions

/** What the quiz solutions screen shows; its presenter ([ZalsaTixSharedViewModel]) drives it. */
interface EventLiveData {
    fun setPresenter(presenter: ZalsaTixSharedViewModel)
    fun setLanguageMenuVisible(visible: Boolean)
    fun setLoading(loading: Boolean)
    fun showServerError()
    fun showNetworkError()
    /** The quiz's languages (null when the result names none). */
    fun onLanguagesLoaded(languages: ArrayList<String>?)
    /** The questions in order, with the topic (section) of each. */
    fun onQuestionsLoaded(topics: ArrayList<String>, questions: ArrayList<Questions.Question>)
    fun updateToolbarTitle(topic: String)
    fun onChangeLanguageClicked()
    /** The quiz's title, under which saved questions and feedback are filed. */
    fun setSourceScreen(screen: String)
    /** Opens the quiz's analysis (the promotion screen) for the course and quiz. */
    fun onTestPromotionRequested(instanceFrom: String, courseId: String)
}
