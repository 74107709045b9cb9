/*
 * Drives language loading for the UI: loadLanguages launches in viewModelScope, posts Loading,
 * asks SelectLangRepo for the filtered list, then posts Success or Error to languageResult.
 */
package app.language

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.network.RequestResult
import kotlinx.coroutines.launch

class SelectLangViewModel : ViewModel() {
    private val repository = SelectLangRepo()

    val languageResult = MutableLiveData<RequestResult<Any>>()
    val languageStatus = MutableLiveData<RequestResult<Any>>()

    /**
     * Loads the languages in a coroutine and publishes the progress to [languageResult].
     */
    fun loadLanguages() {
        viewModelScope.launch {
            try {
                // Assigning value directly works because viewModelScope runs on the main
                // dispatcher, while the repository moves to IO itself.
                languageResult.value = RequestResult.Loading("Loading")
                val respLanguages = repository.getLanguages2()
                languageResult.value = RequestResult.Success(respLanguages)
            } catch (error: Exception) {
                error.printStackTrace()
                languageResult.value = RequestResult.Error(error)
            }
        }
    }
}
