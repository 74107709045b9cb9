/*
 * Builds a DataViewModel bound to the factory's source id and rejects any other requested class
 * with IllegalArgumentException.
 */
package app.data2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Creates [DataViewModel] instances for the given source id. */
class DataViewModelFactory(private val sourceId: Long) : ViewModelProvider.NewInstanceFactory() {

  @Suppress("UNCHECKED_CAST")
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    if (modelClass == DataViewModel::class.java) {
      // The unchecked cast holds because the class was matched just above.
      return DataViewModel(sourceId) as T
    }
    throw IllegalArgumentException("Cannot create $modelClass")
  }
}
