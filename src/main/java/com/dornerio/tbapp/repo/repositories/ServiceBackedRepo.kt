/*
 * Sets up an exam API service and reads the selected exam from preferences once, at construction,
 * next to an empty string-to-boolean map.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import java.util.HashMap
import app.network.api.ExamApiService

class ServiceBackedRepo : BaseRepository() {

    private val cameFromTarget = HashMap<String, Boolean>()
    private val examService = getRetrofit().create(ExamApiService::class.java)
    private val targetId = MySharedPreferences.getSelectedExam()

    companion object
}
