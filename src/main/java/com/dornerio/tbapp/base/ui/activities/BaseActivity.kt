package com.dornerio.tbapp.base.ui.activities

import android.app.ProgressDialog
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes
import com.dornerio.tbapp.base.PostErrorEventWorker
import com.dornerio.tbapp.models.utils.SerializeDeserializeUtil

/** What the app's activities share: the toolbar's title line and a blocking progress dialog. */
open class BaseActivity : AppCompatActivity() {

    protected var progressDialog: ProgressDialog? = null

    /** Set when the screen was opened from a web link rather than from inside the app. */
    var isFromBrowser = false

    /** Queues the error-state event for upload (as BaseFragment does) when the remote flag allows it. */
    fun postErrorEvent(errorStateEventAttributes: ErrorStateEventAttributes, throwable: Throwable) {
        if (!RemoteConfigManager.getInstance().shouldPostErrorEvents()) return
        val data = Data.Builder().putString("data", SerializeDeserializeUtil.serializeToJson(errorStateEventAttributes)).build()
        WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.Builder(PostErrorEventWorker::class.java).setInputData(data).build())
    }

    /** Sets the title and subtitle in the screen's toolbar title views (toolbar_title_tv, toolbar_sub_title), else in the support action bar; an empty subtitle hides it. */
    fun setToolBarTitle(title: String?, subtitle: String?) {
        val titleView = findViewById<TextView>(R.id.toolbar_title_tv)
        if (titleView != null) {
            titleView.text = title
            findViewById<TextView>(R.id.toolbar_sub_title)?.apply { text = subtitle; visibility = if (subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE }
        } else supportActionBar?.let {
            it.title = title
            it.subtitle = subtitle?.takeIf { text -> text.isNotEmpty() }
        }
    }

    @Suppress("DEPRECATION")
    fun showProgressDialog(message: String?) {
        if (isFinishing) return
        val dialog = progressDialog ?: ProgressDialog(this).apply { setCancelable(false) }
        progressDialog = dialog
        dialog.setMessage(message)
        if (!dialog.isShowing) dialog.show()
    }

    /** The progress dialog, which the student cannot dismiss: for waits the screen must not be used during. */
    fun showProgressDialogBlocking(message: String?) = showProgressDialog(message)

    fun hideProgressDialog() {
        progressDialog?.takeIf { it.isShowing }?.dismiss()
    }

    override fun onDestroy() {
        hideProgressDialog()
        progressDialog = null
        super.onDestroy()
    }

    companion object {
        const val TAG = "BaseActivity"
    }
}
