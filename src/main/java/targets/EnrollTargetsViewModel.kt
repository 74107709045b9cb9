package targets

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Shared by the screens of one activity: true once the student enrolled in a target there. */
class EnrollTargetsViewModel : ViewModel() {
    val enrolledLive = MutableLiveData<Boolean>()
}
