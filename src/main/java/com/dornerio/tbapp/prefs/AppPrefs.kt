package com.dornerio.tbapp.prefs

/** The few settings the course notes screen reads. */
object AppPrefs {
    fun getStudyLessonName(): String? = MySharedPreferences.getStudyLessonName()

    /** The notes offer a language switch until the student has picked a preferred language. */
    fun isLanguagePromptEnabled(): Boolean = !MySharedPreferences.hasPrefLanguage()

    fun getSelectedLanguage(): String? = MySharedPreferences.getPrefLanguage()
}
