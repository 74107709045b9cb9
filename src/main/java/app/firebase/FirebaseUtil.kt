package app.firebase

import com.dornerio.tbapp.repo.repositories.FirebaseRepo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * The live chat's handshake with the realtime database: fetches the student's custom token from the
 * backend and signs in with it, retrying up to [MAX_ATTEMPTS] times.
 */
class FirebaseUtil {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var job: Job? = null
    var groupId: String = ""
        private set
    var userId: String = ""
        private set

    fun initService(groupId: String, userId: String) {
        this.groupId = groupId
        this.userId = userId
    }

    /** [onRetry] hears each failed attempt but the last; [onFailed] hears the last. */
    fun connect(onSuccess: () -> Unit, onRetry: (String) -> Unit, onFailed: (String) -> Unit) {
        job?.cancel()
        job = scope.launch {
            repeat(MAX_ATTEMPTS) { attempt ->
                try {
                    val token = FirebaseRepo().firebaseService.getToken().data?.token.orEmpty()
                    TBFirebaseUtil.getAuth().signInWithCustomToken(token).await()
                    onSuccess()
                    return@launch
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    val message = e.message.orEmpty()
                    if (attempt == MAX_ATTEMPTS - 1) onFailed(message) else onRetry(message)
                }
            }
        }
    }

    fun release() {
        job?.cancel()
        job = null
    }

    companion object {
        const val MAX_ATTEMPTS = 3
    }
}
