package com.dornerio.tbapp.base

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.ErrorStateEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes
import com.google.gson.Gson

/**
 * Sends an error-state event that BaseFragment.postErrorEvent queued for when the network is up:
 * the event's attributes come as JSON under "data".
 */
class PostErrorEventWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val data = inputData.getString("data") ?: return Result.failure()
        val attributes = Gson().fromJson(data, ErrorStateEventAttributes::class.java) ?: return Result.failure()
        Analytics.logEvent(ErrorStateEvent(attributes), applicationContext)
        return Result.success()
    }
}
