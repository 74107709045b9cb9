/*
 * Wraps an explicit broadcast to PeltedorNotificationReceiver, limited to this app's package and
 * tagged with the countdown action, in a PendingIntent whose flags come from initialDelay.
 */
package app.countdown

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.fentavio.peltedor.util.notification.PeltedorNotificationReceiver
import pendingintent.PendingIntentFlags

/**
 * Builds the broadcast that fires PeltedorNotificationReceiver for a countdown notification.
 */
class CountdownIntentFactory(val context: Context) {
    fun createCountdownPendingIntent(requestCode: Int, initialDelay: Int): PendingIntent {
        val countdownIntent = Intent(context, PeltedorNotificationReceiver::class.java).apply {
            `package` = context.packageName
            action = "com.fentavio.peltedor.ACTION_COUNTDOWN_NOTIFICATION"
        }

        // The requestCode keeps PendingIntents apart, because equal codes with an equal intent map
        // to the same PendingIntent.
        return PendingIntent.getBroadcast(
            context, requestCode, countdownIntent, PendingIntentFlags.resolve(initialDelay)
        )
    }
}
