/*
 * Builds the schedule ViewModel from the given Resources and a new SelvoLiaRepo on every create
 * call, whatever class is requested.
 */
package com.dornerio.tbapp.android.selvoLia.schedule

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.repo.repositories.SelvoLiaRepo

class SelvoLiaScheduleViewModelFactory (
    val resources: Resources
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SelvoLiaScheduleViewModel(resources, SelvoLiaRepo()) as T
    }
}
