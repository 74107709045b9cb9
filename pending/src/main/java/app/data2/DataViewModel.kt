package app.data2

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import model.DataItem
import repository.DataRepository

/** Simple view model for the supplied source id. No business logic. No mapping. */
class DataViewModel(sourceId: Long) : ViewModel() {

  /**
   * The LiveData is obtained once, when the view model is constructed.
   */
  val dataLive: LiveData<DataItem?> = DataRepository.getInstance().getLive(sourceId)
}
