/*
 * Holds LiveData lists for the vault page and fills them from VaultPageRepo, which is built from
 * the supplied Resources when the view model is created.
 */
package app.home.explore

import android.content.res.Resources
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.repo.repositories.CountRepository
import com.dornerio.tbapp.repo.repositories.NewsRepo
import com.dornerio.tbapp.repo.repositories.NotesRepository
import kotlinx.coroutines.launch
import vault.VaultPageRepo

class VaultViewModel(
    videoDownloadRepo: CountRepository,
    newsCardsRepository: NewsRepo,
    private val resources: Resources
) : ViewModel() {

    var vaultRepo: VaultPageRepo
        private set
    val carousalData: MutableLiveData<List<Any>> = MutableLiveData()
    val topItems: MutableLiveData<List<Any>> = MutableLiveData()
    val bottomItems: MutableLiveData<List<Any>> = MutableLiveData()
    private val notesRepo: NotesRepository = NotesRepository()

    init {
        vaultRepo = VaultPageRepo(resources)
    }

    /**
     * Fetches the data in viewModelScope, so the work is cancelled when the view model is cleared.
     * The result map's "top" and "bottom" entries go to topItems and bottomItems, and a missing
     * key sets that list to null. An exception from the fetch is logged and leaves both lists as
     * they were.
     */
    fun loadVaultPageData(useCache: Boolean) {
        viewModelScope.launch {
            try {
                val uiData = vaultRepo.fetchVaultPageData(useCache)
                topItems.value = uiData["top"]
                bottomItems.value = uiData["bottom"]
            } catch (e: Exception) {
                Log.e("TAG", "getVaultPageData: ${e.message}")
            }
        }
    }
}
