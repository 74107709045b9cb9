// Stand-in for the stories SDK's countdown-notification receiver (the SDK is served by no registry
// here): the app only addresses its countdown broadcast to this class; the SDK would post the
// story's reminder, which this stand-in leaves out.
package com.fentavio.peltedor.util.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class PeltedorNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {}
}
