package app.courseVideo.notes

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/** Starts the notes PDF export once the app may write it (storage permission before Android 10). */
object DownloadNotesHelper {
    const val REQUEST_STORAGE = 4201

    fun start(fragment: NotesFragment) {
        val context = fragment.context ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        ) fragment.downloadNotes()
        else fragment.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_STORAGE)
    }
}
