/*
 * Queues files with the system DownloadManager into public storage, using a fixed naming rule that
 * openOrDownload also uses to find a file downloaded earlier. A preference flag decides whether
 * completed downloads keep a notification. A single completion receiver is registered lazily on
 * the application context and shows a toast. When storage access must be asked for first,
 * startDownload parks the request in one slot and handlePermissionResult takes it out. The grant
 * then starts the download; a refusal instead shows one of two messages.
 */
package app.common

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.activities.pdfViewer.PDFViewerActivity
import java.io.File

/**
 * Files (notes, curriculum and paper PDFs) downloaded through the system DownloadManager into the
 * public Downloads folder, with the storage-permission messages the download screens show.
 */
object FileDownloadHelper {

    /**
     * The same request code is used by requestStoragePermission and startDownload;
     * handlePermissionResult ignores any other code.
     */
    const val STORAGE_PERMISSION_REQUEST = 1201
    /**
     * disableNotifications writes this preference file and key, and download reads them.
     */
    private const val PREFS = "file_download_helper"
    private const val KEY_NOTIFICATIONS_OFF = "notifications_off"

    /**
     * Non-null only while registered. This keeps it to one registration per process until
     * unregisterDownloadReceiver runs.
     */
    private var receiver: BroadcastReceiver? = null
    /** One slot: a download asked for while the permission request is open; a newer one replaces it. */
    private var pendingDownload: Pair<String, String>? = null

    /**
     * Every directory getter below returns the same public Downloads constant.
     */
    @JvmStatic fun getPdfMimeType(): String = "application/pdf"
    @JvmStatic fun getDownloadDirectory(): String = Environment.DIRECTORY_DOWNLOADS
    @JvmStatic fun getDefaultDirectory(): String = getDownloadDirectory()
    @JvmStatic fun getNoteDir(): String = getDownloadDirectory()
    @JvmStatic fun getDownloadPath(): String = getDownloadDirectory()

    /** FileProvider authority = package name + this suffix (the manifest's provider). */
    @JvmStatic fun fileProviderAuthoritySuffix(): String = ".com.dornerio.tbapp.provider"

    /** A name without an extension is saved as a PDF. */
    private fun fileName(name: String): String = if (name.contains('.')) name else "$name.pdf"

    /**
     * Follows the same name rule as download's destination: "Unit 1" becomes "Unit 1.pdf", while
     * "v1.2 notes" already has a dot and is kept as it is.
     */
    private fun localFile(name: String, directory: String): File =
        File(Environment.getExternalStoragePublicDirectory(directory), fileName(name))

    /**
     * Queues [url] as [name] in [directory]; [courseName], when given, is the notification's text.
     * Returns the DownloadManager id, or -1 when the URL can't be queued.
     */
    @JvmStatic
    @JvmOverloads
    fun download(url: String, name: String, context: Context, directory: String, courseId: String? = null, courseName: String? = null): Long {
        // A missing DownloadManager service gives the same -1 as an address that can't be queued.
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager ?: return -1
        val request = try {
            // The Request constructor throws IllegalArgumentException for any address that isn't
            // http or https.
            DownloadManager.Request(Uri.parse(url))
        } catch (e: IllegalArgumentException) {
            ToastUtils.showToast(context, context.getString(R.string.core_error_server)); return -1
        }
        // When set, VISIBILITY_VISIBLE shows the notification only while the download runs;
        // otherwise the notification stays after completion.
        val quiet = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_NOTIFICATIONS_OFF, false)
        // The notification text falls back from courseName to courseId and then to the file name.
        request.setTitle(name)
            .setDescription(courseName ?: courseId ?: name)
            .setNotificationVisibility(if (quiet) DownloadManager.Request.VISIBILITY_VISIBLE else DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(directory, fileName(name))
        // Registered before enqueueing, so the completion broadcast has a receiver.
        registerDownloadReceiver(context)
        return manager.enqueue(request)
    }

    @JvmStatic
    @JvmOverloads
    fun downloadFile(url: String, name: String, context: Context, directory: String, courseId: String? = null, courseName: String? = null): Long =
        download(url, name, context, directory, courseId, courseName)

    /** Opens the file in the app's PDF viewer when it was downloaded before and returns true; otherwise downloads it and returns false. */
    @JvmStatic
    fun openOrDownload(url: String, name: String, context: Context, directory: String): Boolean {
        // When the file is missing it starts a download to the same place, so a later call with
        // the same name and directory opens it.
        val file = localFile(name, directory)
        if (!file.exists()) {
            download(url, name, context, directory)
            return false
        }
        // The authority must match the manifest's provider, or getUriForFile throws
        // IllegalArgumentException.
        val uri = FileProvider.getUriForFile(context, context.packageName + fileProviderAuthoritySuffix(), file)
        try {
            PDFViewerActivity.launch(context, file.absolutePath, name, uri, false, "", "", false)
        } catch (e: ActivityNotFoundException) {
            // With no viewer to open it, the toast at least shows where the file is.
            ToastUtils.showToast(context, file.absolutePath)
        }
        return true
    }

    /** Turns the completion notification off for later downloads (the user refused notifications). */
    @JvmStatic
    fun disableNotifications(context: Context) {
        // This only ever sets the flag to true; nothing in this object clears it.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_NOTIFICATIONS_OFF, true).apply()
    }

    private fun registerDownloadReceiver(context: Context) {
        if (receiver != null) return
        // It doesn't look at the download id, so every completion broadcast it receives shows the
        // same toast.
        val downloadReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                ToastUtils.showToast(context, context.getString(R.string.core_download_complete))
            }
        }
        // The application context keeps the receiver alive after the calling screen is gone.
        context.applicationContext.registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        receiver = downloadReceiver
    }

    @JvmStatic
    fun unregisterDownloadReceiver(context: Context) {
        receiver?.let { context.applicationContext.unregisterReceiver(it) }
        // Clearing the field lets the next download register a receiver again.
        receiver = null
    }

    /**
     * From Android 10 (Q) on, this reports true without any check.
     */
    private fun hasStoragePermission(context: Context) =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun requestStoragePermission(context: Context) {
        // A context that isn't an Activity requests nothing.
        if (context is Activity) {
            ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), STORAGE_PERMISSION_REQUEST)
        }
    }

    /** Downloads at once when storage may be written; otherwise asks and downloads on the grant. */
    @JvmStatic
    fun startDownload(fragment: Fragment, url: String, name: String) {
        val context = fragment.requireContext()
        if (hasStoragePermission(context)) {
            download(url, name, context, getDownloadDirectory())
        } else {
            // Only one pending download is kept. A second call before the result arrives replaces
            // the first.
            pendingDownload = url to name
            fragment.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), STORAGE_PERMISSION_REQUEST)
        }
    }

    @JvmStatic
    fun handlePermissionResult(fragment: Fragment, requestCode: Int, grantResults: IntArray) {
        if (requestCode != STORAGE_PERMISSION_REQUEST) return
        val pending = pendingDownload
        // The slot is emptied before the result is read, so a refused download is dropped and not
        // retried later.
        pendingDownload = null
        // An empty result array, such as when the dialog is cancelled, falls through to the
        // refusal branches.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            pending?.let { download(it.first, it.second, fragment.requireContext(), getDownloadDirectory()) }
        } else if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showPermissionDenied(fragment.requireContext())
        } else {
            showNeverAskAgain(fragment.requireContext())
        }
    }

    @JvmStatic
    fun openStorageSettings(context: Context) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that isn't an Activity.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** The user refused storage this time. */
    @JvmStatic
    fun showPermissionDenied(context: Context) =
        ToastUtils.showToast(context, context.getString(R.string.permission_file_storage_denied))

    /** The user refused for good: only the app's settings page can grant it now. */
    @JvmStatic
    fun showNeverAskAgain(context: Context) =
        ToastUtils.showLongToast(context, context.getString(R.string.core_storage_permission_settings))

    /**
     * Each of these aliases only shows one of the two messages above.
     */
    @JvmStatic fun onPermissionDenied(context: Context) = showPermissionDenied(context)
    @JvmStatic fun onStoragePermissionDenied(context: Context) = showPermissionDenied(context)
    @JvmStatic fun showPermissionNotGrantedWarning(context: Context) = showPermissionDenied(context)
    @JvmStatic fun showPermissionDeniedMessage(context: Context) = showPermissionDenied(context)
    @JvmStatic fun openHelpCenter(context: Context) = showPermissionDenied(context)
    @JvmStatic fun onNeverAskAgain(context: Context) = showNeverAskAgain(context)
    @JvmStatic fun onPermissionNeverAskAgain(context: Context) = showNeverAskAgain(context)
    @JvmStatic fun onStoragePermissionNeverAskAgain(context: Context) = showNeverAskAgain(context)
    @JvmStatic fun showDeniedForeverWarning(context: Context) = showNeverAskAgain(context)
    @JvmStatic fun showNeverAskAgainMessage(context: Context) = showNeverAskAgain(context)
    @JvmStatic fun openContactSupport(context: Context) = showNeverAskAgain(context)
    @JvmStatic fun showPrimaryHelp(context: Context) = showPermissionDenied(context)
    @JvmStatic fun showSecondaryHelp(context: Context) = showNeverAskAgain(context)
}
