package com.dornerio.tbapp.doubt.common

import android.app.AlertDialog
import android.content.Context

/** A yes/no dialog; the positive button tells the [Listener], the negative one just closes it. */
class CustomAlertDialog(context: Context, extras: CustomAlertDialogExtras, listener: Listener) :
    AlertDialog(context) {

    interface Listener {
        fun onExitConfirmed()
    }

    class CustomAlertDialogExtras(val title: String, val message: String, val positive: String, val negative: String)

    init {
        setTitle(extras.title)
        setMessage(extras.message)
        setButton(BUTTON_POSITIVE, extras.positive) { _, _ -> listener.onExitConfirmed() }
        setButton(BUTTON_NEGATIVE, extras.negative) { dialog, _ -> dialog.dismiss() }
    }
}
