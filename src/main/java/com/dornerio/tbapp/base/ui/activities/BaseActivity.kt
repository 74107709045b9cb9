package com.dornerio.tbapp.base.ui.activities

import android.app.ProgressDialog
import androidx.appcompat.app.AppCompatActivity

/** What the app's activities share: the toolbar's title line and a blocking progress dialog. */
open class BaseActivity : AppCompatActivity() {

    protected var progressDialog: ProgressDialog? = null

    /** Sets the support action bar's title and subtitle; an empty subtitle hides it. */
    fun setToolBarTitle(title: String?, subtitle: String?) {
        supportActionBar?.let {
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
