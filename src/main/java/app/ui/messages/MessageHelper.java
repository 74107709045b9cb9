/*
 * Shows a message as a snackbar on an Activity's content view, and as an application-context toast
 * for other non-null contexts. Snackbars are green only for the transaction-success text, and
 * coral red for any other text, which is also passed to reportError. showError substitutes the
 * server-error string for an empty message, shows nothing for a Service, and then writes the
 * message to the debug log.
 */
package app.ui.messages;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.dornerio.tbapp.resource_module.R;

public class MessageHelper {




    /**
     * The dismiss action can close the long-duration snackbar early, and allowing five text lines
     * keeps long errors readable.
     */
    private static void showSnackbar(final Activity activity, String message) {
        final Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        snackbar.setAction(R.string.dismiss_snackbar, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });
        snackbar.setActionTextColor(Color.WHITE);
        View sbView = snackbar.getView();

        // isEmpty guards against null before equals, so a null or empty message gets the error
        // colour.
        if(!TextUtils.isEmpty(message) && message.equals(activity.getString(R.string.transaction_successfull))){
            sbView.setBackgroundColor(activity.getResources().getColor(com.dornerio.tbapp.libs.R.color.green));
        }else {
            sbView.setBackgroundColor(activity.getResources().getColor(com.dornerio.tbapp.libs.R.color.coral_red));
            reportError(message);
        }

        TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        if (textView != null) {
            textView.setMaxLines(5);
        }
        snackbar.show();
    }

    public static void showError(Context context, String message) {
        if (TextUtils.isEmpty(message)) {
            message = context.getString(R.string.server_error_occurred);
            reportError(message);
        }
        // A Service gets neither a snackbar nor a toast, only the log line below.
        if (!(context instanceof Service)) {
            if (context instanceof Activity) {
                showSnackbar(((Activity) context), message);
            }else{
                showLongToast(context, message);
            }
        }
        Log.d("error", message);
    }

    /**
     * Shows nothing for a null context or empty text, and builds the toast from the application
     * context.
     */
    public static void showLongToast(Context context, String message) {
        if((context != null) && !TextUtils.isEmpty(message)) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
    }


    public static void showShortToast(Context context, String message) {
        if((context != null) && !TextUtils.isEmpty(message)){
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /** A snackbar on an activity (green for the transaction-success text), a long toast elsewhere. */
    public static void showMessage(Context context, String message) {
        if (context instanceof Activity) {
            showSnackbar((Activity) context, message);
        } else {
            showLongToast(context, message);
        }
    }

    public static void showToast(Context context, String message) {
        showShortToast(context, message);
    }

    private static void reportError(final String message) {

    }



}
