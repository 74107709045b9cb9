/*
 * Gives ViewModelProvider an ExamScreenViewModel built on a new ExamScreenRepo over the given
 * Resources.
 */
package app.examscreen

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attempted.ExamScreenRepo

/** Builds the exam screen's view model over its repository. */
class IxbeVexNotesViewModel(private val resources: Resources) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is not looked at, and the cast to T is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ExamScreenViewModel(ExamScreenRepo(resources, false)) as T
}
