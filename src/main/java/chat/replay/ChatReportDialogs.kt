/*
 * Shows one "message reported" dialog over an Activity and keeps it in a shared companion field,
 * so any caller can close it through dismiss().
 */
package chat.replay

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.common.setOnSafeClickListener
import com.google.android.material.button.MaterialButton
import com.dornerio.tbapp.livechat_module.R

class ChatReportDialogs {
    companion object {
        /**
         * Holds the most recently shown dialog, or null once that dialog is dismissed.
         */
        var dialog: AlertDialog? = null
        fun showReportedDialog(context: Activity) {
            val builder = AlertDialog.Builder(context)
            val viewGroup: ViewGroup = context.findViewById(android.R.id.content)
            val layout: View = LayoutInflater.from(context)
                .inflate(R.layout.live_chat_message_reported_dialog, viewGroup, false)
            builder.setView(layout)
            val created = builder.create()
            dialog = created
            created.setOnDismissListener {
                // Clears the field only if it still points at this dialog, so closing an older
                // dialog cannot drop the reference to a newer one.
                if (dialog === created) dialog = null
            }
            // A transparent window background lets the inflated layout's own shape show instead of
            // the dialog's default background.
            dialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            dialog?.show()
            val cancelBtn = layout.findViewById<MaterialButton>(R.id.cancelBtn)
            // Cancel goes through the shared dismiss(), which closes whatever dialog the field
            // currently holds.
            cancelBtn.setOnSafeClickListener {
                dismiss()
            }
        }

        fun dismiss() {
            dialog?.dismiss()
        }
    }
}
