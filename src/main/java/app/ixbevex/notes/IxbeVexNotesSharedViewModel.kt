package app.ixbevex.notes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Shared by the notes host and its fragment: the host asks the notes to go on to their next activity. */
class IxbeVexNotesSharedViewModel : ViewModel() {
    private val resumeNextActivity = MutableLiveData<Boolean>()

    fun getResumeNextActivity(): LiveData<Boolean> = resumeNextActivity

    fun resumeNextActivity() {
        resumeNextActivity.value = true
    }
}
