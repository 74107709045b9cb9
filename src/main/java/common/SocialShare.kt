/*
 * Builds an ACTION_SEND intent with the text, adding the bitmap as a stream when it can be stored
 * in the media store. The per-app methods pin that intent to one package, and share starts it as a
 * new task, falling back to the system chooser when no activity accepts it. Nothing is kept
 * between calls.
 */
package common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

/** Shares a text, with a picture when there is one, to one app or to the system's chooser. */
object SocialShare {

    private const val WHATSAPP = "com.whatsapp"
    private const val INSTAGRAM = "com.instagram.android"
    private const val FACEBOOK = "com.facebook.katana"

    fun shareToWhatsApp(context: Context, text: String, bitmap: Bitmap?) =
        share(context, buildIntent(context, text, bitmap).setPackage(WHATSAPP))

    fun shareToInstagram(context: Context, text: String, bitmap: Bitmap?) =
        share(context, buildIntent(context, text, bitmap).setPackage(INSTAGRAM))

    /** Facebook takes the link; the quote goes as the text beside it. */
    fun shareToFacebook(context: Context, quote: String, link: String) =
        share(context, buildIntent(context, "$quote\n$link", null).setPackage(FACEBOOK))

    fun shareToAllApps(context: Context, text: String, bitmap: Bitmap?) =
        share(context, Intent.createChooser(buildIntent(context, text, bitmap), null))

    private fun buildIntent(context: Context, text: String, bitmap: Bitmap?): Intent {
        val intent = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, text).setType("text/plain")
        // A null bitmap, or an insert that yields no URI, leaves a text-only share with type
        // text/plain.
        val image = bitmap?.let { imageUri(context, it) } ?: return intent
        // The read grant lets the receiving app open the stored image.
        return intent.putExtra(Intent.EXTRA_STREAM, image).setType("image/*")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    /**
     * insertImage saves the bitmap into the shared image collection, titled "share". It returns
     * the content URI as a string, or null when saving fails.
     */
    @Suppress("DEPRECATION")
    private fun imageUri(context: Context, bitmap: Bitmap): Uri? =
        MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "share", null)?.let(Uri::parse)

    /** An app that isn't installed gets the chooser instead. */
    private fun share(context: Context, intent: Intent) {
        // NEW_TASK is needed because the Context may not be an activity.
        val task = intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(task)
        } catch (e: ActivityNotFoundException) {
            // Clearing the package turns a pinned intent into a general one, so the chooser lists
            // every app that takes it. The chooser is a fresh intent, so it needs NEW_TASK again.
            context.startActivity(Intent.createChooser(task.setPackage(null), null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
