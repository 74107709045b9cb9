/*
 * Posts and removes one ongoing, low-importance notification titled with the news being read
 * aloud. show posts it and keeps the manager; removeNotifNow cancels the notification through that
 * manager.
 */
package com.dornerio.tbapp.ca_module.model

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/** The ongoing notification that names the news card being read aloud. */
object MediaPlayerNotification {

    private const val CHANNEL_ID = "news_playback"
    /**
     * The id is fixed, so each show replaces the previous notification instead of adding another.
     */
    private const val NOTIFICATION_ID = 4101

    private var manager: NotificationManagerCompat? = null

    @JvmStatic
    fun show(context: Context, title: String?) {
        // Notification channels exist only from Android O. Creating the same channel id again does
        // not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java)
                .createNotificationChannel(NotificationChannel(CHANNEL_ID, "News playback", NotificationManager.IMPORTANCE_LOW))
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle(title)
            .setOngoing(true)
            .build()
        manager = NotificationManagerCompat.from(context).also {
            // Without the notification permission nothing is shown.
            runCatching { it.notify(NOTIFICATION_ID, notification) }
        }
    }

    @JvmStatic
    fun removeNotifNow() {
        // Before any show, or after a removal, the manager is null and this does nothing.
        manager?.cancel(NOTIFICATION_ID)
        manager = null
    }
}
