/*
 * Keeps the exam info data and the chosen child page as LiveData, so every screen sharing this
 * view model observes the same values and replaces them through the two setters.
 */
package exam.info.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dornerio.tbapp.models.examPages.info.ChildPage
import com.dornerio.tbapp.models.examPages.info.ExamUpdateAndInfoData

class ExamInfoSharedViewModel : ViewModel() {
    val examUpdateAndInfo = MutableLiveData<ExamUpdateAndInfoData>()
    val childPage = MutableLiveData<ChildPage>()

    /**
     * Sets the value directly, so it must be called on the main thread.
     */
    fun setChildPage(childPage: ChildPage){
        this.childPage.value=childPage
    }

    fun setExamUpdateAndInfo(infoUpdateData: ExamUpdateAndInfoData){
        this.examUpdateAndInfo.value=infoUpdateData
    }
}
