/*
 * Fills a code-built ListView from one NotificationRepo call made in a lifecycle coroutine, with
 * one text row per notification made of its title, a line break and its message; a failed call
 * shows a toast and leaves the list empty.
 */
package com.dornerio.tbapp.android.ui.activities.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.dornerio.tbapp.R
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.repo.repositories.NotificationRepo
import kotlinx.coroutines.launch

/** The student's notifications: the first page from [NotificationRepo], each as its title and message. */
class NotificationActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, NotificationActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = ListView(this)
        setContentView(list)
        lifecycleScope.launch {
            // runCatching turns a thrown error into a failure, so the toast is shown and page
            // becomes null instead of the coroutine ending with the exception.
            val page = runCatching { NotificationRepo().getNotification(0, 20) }
                .onFailure { Toast.makeText(this@NotificationActivity, R.string.something_went_wrong, Toast.LENGTH_LONG).show() }
                .getOrNull()
            // A null page, null data or null list all give an empty row list, so the adapter is
            // still set and the screen shows no rows.
            val rows = page?.data?.notifications.orEmpty().map { it.title + "\n" + it.message }
            list.adapter = ArrayAdapter(this@NotificationActivity, android.R.layout.simple_list_item_1, rows)
        }
    }
}
