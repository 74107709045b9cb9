/*
 * Saves or unsaves a lesson through the fragment's lesson view model, choosing by the request's
 * isSaveRequest flag, and then shows a success or error toast. Both toasts switch to the main
 * dispatcher, so invoke can be called from a background dispatcher.
 */
package lessons2

import android.util.Log
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.common.entity.SaveEntityRequest
import app.common.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SaveEntityCoroutine(private val request: SaveEntityRequest, private val fragment: LessonsExploreFragment) {

    suspend fun invoke() {
        try {
            val successMessage = if (request.isSaveRequest) {
                LessonsExploreFragment.getLessonViewModelOf(fragment).saveLesson(request)
                fragment.getString(R.string.lesson_saved_success_text)
            } else {
                LessonsExploreFragment.getLessonViewModelOf(fragment).unSaveLesson(request)
                fragment.getString(R.string.you_removed_saved_lesson)
            }
            withContext(Dispatchers.Main) {
                ToastUtils.showToast(fragment.context, successMessage)
            }
        } catch (e: Exception) {
            // Any exception from the save or unsave call lands here, and its message is also
            // appended to the toast text.
            Log.d("SPEED", "saveUnSaveEntity: ${e.message}")
            withContext(Dispatchers.Main) {
                ToastUtils.showToast(fragment.context, "Something went wrong! ${e.message}")
            }
        }
    }
}
