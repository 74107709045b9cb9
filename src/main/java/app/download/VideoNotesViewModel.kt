/*
 * Loads a module's notes through NotesRepository, publishes the results through LiveData, and
 * saves missing note images for offline use. fetchUserModuleNotes calls the repository, then
 * reloads the offline notes, using the returned boolean to decide whether images are downloaded.
 * loadOfflineModuleNotes replaces the shared `notes` list, and downloadNoteImages then walks that
 * list and persists each saved image path through updateNote. postScreenshot uploads a note's
 * local image and saves the returned URL the same way. Each operation runs in viewModelScope, and
 * caught failures are posted to notesState, to actionResult, or to noteUpdated as false.
 */
package app.download

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.ImageLoader
import com.dornerio.tbapp.models.courseVideo.notes.models.UploadImageResponse
import com.dornerio.tbapp.models.courseVideo.notes.models.entities.Note
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.NotesRepository
import livedata.DataEvent
import kotlinx.coroutines.launch

class VideoNotesViewModel(val context: Context) : ViewModel() {

    val repository = NotesRepository()
    val notesState = MutableLiveData<RequestResult<Any>>()

    /**
     * Holds the list from the last successful loadOfflineModuleNotes; only its Note entries are
     * considered for image downloads.
     */
    var notes : MutableList<Any> = ArrayList()
    var actionResult = MutableLiveData<RequestResult<Any>>()

    val noteSignal = MutableLiveData<Any>()
    val noteUpdated = MutableLiveData<DataEvent<Boolean>>()

    /**
     * Downloads and saves bitmaps to local storage for offline access.
     */
    private fun downloadNoteImages(moduleId: String) {
        // Each qualifying note gets its own coroutine, so downloads run concurrently; a failed one
        // is swallowed and leaves offlineImagePath empty, so a later load with downloads enabled
        // selects that note again.
        notes.forEach {
            // A note qualifies only if it is of type "image", has a remote URL and has no local
            // path; a note that already has both set is skipped.
            if (it is Note && it.type == "image" &&
                TextUtils.isEmpty(it.offlineImagePath) &&
                !TextUtils.isEmpty(it.imageUrl)
            ) {
                viewModelScope.launch {
                    try {
                        val bmp = ImageLoader.downloadBitmap( it.imageUrl!!)
                        if (bmp != null) {
                            val path = ImageLoader.saveBitmap(context, bmp, moduleId)
                            it.offlineImagePath = path
                            // Runs only for a non-null bitmap, after the local path has been
                            // stored on the note.
                            updateNote(moduleId, it, false)
                        }
                    } catch (ignored: Exception) {
                        // ignore image load failure
                    }
                }
            }
        }
    }

    // Attach the uploaded image URL to the note and save it
    private fun attachUploadedImage(response: UploadImageResponse,note: Note,moduleId: String) {
        // The note is changed in place before it is saved, so anyone holding the same Note object
        // sees the new URL.
        note.imageUrl = response.imageUrl.url
        updateNote(moduleId,note,false)
    }

    fun postScreenshot(note: Note,moduleId: String) {
        viewModelScope.launch {
            try {
                // A null offlineImagePath throws here; the catch reports it through actionResult,
                // and no upload or update happens.
                val filePart = ImageLoader.createImagePart( note.offlineImagePath!! )
                val response = repository.uploadImage(filePart)
                attachUploadedImage(response,note,moduleId)
            } catch (e: Exception) {
                actionResult.value = RequestResult.Error(e)
            }
        }
    }


    /**
     * Runs asynchronously; only failures are posted to actionResult, and nothing is posted on
     * success.
     */
    fun updateNote(moduleId: String, note: Note, isOffline: Boolean) {
        viewModelScope.launch {
            try {
                // Failures are reported through actionResult.
                repository.updateNote(moduleId,note,isOffline)

            } catch (e: Throwable) {
                actionResult.value = RequestResult.Error(e)
            }
        }
    }

    /**
     * Like updateNote, only a failure is reported.
     */
    fun addNote(moduleId: String,note: Note, isOffline: Boolean) {
        viewModelScope.launch {
            try {
                repository.addNote(moduleId,note,isOffline)
            } catch (e: Throwable) {
                actionResult.value = RequestResult.Error(e)
            }
        }
    }

    fun deleteNote(moduleId: String,note: Note, isOffline: Boolean) {
        viewModelScope.launch {
            try {
                repository.deleteNote(moduleId,note,isOffline)
            } catch (e: Throwable) {
                actionResult.value = RequestResult.Error(e)
            }
        }
    }


    fun loadOfflineModuleNotes(moduleId: String, shouldDownloadImages: Boolean = false) {
        viewModelScope.launch {
            try {
                // Loading is posted before the fetch so observers can show progress.
                notesState.value = RequestResult.Loading("loading")
                val response = repository.getOfflineModuleNotes(moduleId)
                // `notes` is replaced before Success is posted and before downloads start, so
                // downloadNoteImages walks the fresh list.
                notes = response.toMutableList()
                notesState.value = RequestResult.Success(response)
                if(shouldDownloadImages){
                    downloadNoteImages(moduleId)
                }
            } catch (e: Exception) {
                notesState.value = RequestResult.Error(e)
            }
        }
    }

    private fun refreshOfflineNotes(shouldDownloadImages: Boolean,moduleId: String) {
        loadOfflineModuleNotes(moduleId,shouldDownloadImages)
    }

    fun fetchUserModuleNotes(moduleId: String) {
        viewModelScope.launch {
            try {
                val onlineFetched = repository.getUserModuleNotes(moduleId)
                // The repository's boolean becomes shouldDownloadImages; the reload starts its own
                // coroutine, so its errors reach notesState from there.
                refreshOfflineNotes(onlineFetched,moduleId)
            } catch (e: Exception) {
                notesState.value = RequestResult.Error(e)
            }
        }
    }


    fun checkNoteUpdated(moduleId: String) {
        viewModelScope.launch {
            try {
                val hasUpdated = repository.isNoteUpdated(moduleId)
                noteUpdated.value = DataEvent(hasUpdated)
            } catch (e: Exception) {
                // A failure is reported as "not updated", indistinguishable from a real false.
                noteUpdated.value = DataEvent(false)
            }
        }
    }

}
