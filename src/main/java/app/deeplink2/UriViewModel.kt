/*
 * Holds two observable Uri values; each setter assigns LiveData.value directly, which Android
 * requires on the main thread, and observers then receive the new Uri.
 */
package app.deeplink2

import android.app.Application
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class UriViewModel(application: Application) : ViewModel() {

    val primaryUri = MutableLiveData<Uri>()
    val secondaryUri = MutableLiveData<Uri>()

    fun setSecondaryUri(data: Uri) {
        secondaryUri.value = data
    }

    fun setPrimaryUri(data: Uri) {
        primaryUri.value = data
    }
}
