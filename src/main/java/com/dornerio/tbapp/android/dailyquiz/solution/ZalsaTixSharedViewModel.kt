package com.dornerio.tbapp.android.dailyquiz.solution

/** What the quiz solutions screen tells its presenter. */
interface ZalsaTixSharedViewModel {
    fun start()
    fun stop()
    fun retry()
    fun changeLanguage(language: String)
    fun onOptionsMenuCreated()
    fun onChangeLanguageSelected()
    fun onAnalysisSelected()
}
