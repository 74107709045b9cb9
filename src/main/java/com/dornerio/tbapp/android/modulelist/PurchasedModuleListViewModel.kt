package com.dornerio.tbapp.android.modulelist

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.download.CourseDashboardListener
import app.download.LessonSubModuleListClickListener
import com.dornerio.tbapp.models.bundles.LessonSubModuleClickedBundle
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle

/**
 * The module list of a purchased course: a tapped module is kept in [selvoLiaLiveData] and its
 * kind posted on [clickTag], which the screen opens; a module still to come only says so.
 */
open class PurchasedModuleListViewModel(
    application: Application,
    protected val moduleListRepo: ModuleListRepo
) : AndroidViewModel(application), CourseDashboardListener, LessonSubModuleListClickListener {

    /** clickTag is set through value, so clicks must come on the main thread. */
    val clickTag = MutableLiveData<String>()
    val showComingSoonToast = MutableLiveData<Boolean>()
    var selvoLiaLiveData = SelvoLiaModuleBundle()
        private set

    override fun onModuleClicked(selvoLiaDashboardModuleBundle: SelvoLiaModuleBundle) {
        if (selvoLiaDashboardModuleBundle.isComingSoon) {
            showComingSoonToast.value = true
            return
        }
        // The bundle is stored before clickTag changes, so its observers read the matching bundle.
        selvoLiaLiveData = selvoLiaDashboardModuleBundle
        clickTag.value = selvoLiaDashboardModuleBundle.clickTag
    }

    /** The list has no schedule, view-more or lesson rows of its own to act on. */
    override fun onScheduleCtaClicked() {}

    override fun onViewMoreItemViewTypeClicked() {}

    override fun onLessonModuleClicked(lessonSubModuleClickedBundle: LessonSubModuleClickedBundle) {}
}
