package app.course.viewholders2

import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.unpurchasedModuleList.UnpurchasedCourseModuleListBundle

/**
 * Clicks from the items of a not-yet-purchased course (modules, demo lessons, "view all").
 * A screen overrides the actions it handles; the others do nothing.
 */
interface CourseItemActions {
    fun onItemClicked(bundle: SelvoLiaModuleBundle) {}
    fun onModuleClick(bundle: SelvoLiaModuleBundle) {}
    fun onViewAll() {}
    fun onViewAllClicked() {}
    fun onModuleBundleSelected(unpurchasedCourseModuleListBundle: UnpurchasedCourseModuleListBundle) {}
    fun onModuleClicked(unpurchasedCourseModuleListBundle: UnpurchasedCourseModuleListBundle) {}
    fun onItemDismissed() {}
    fun onBundleChanged(bundle: UnpurchasedCourseModuleListBundle) {}
    fun showBundle(bundle: UnpurchasedCourseModuleListBundle) {}
    fun showProgress() {}
}
