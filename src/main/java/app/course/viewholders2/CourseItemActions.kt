package app.course.viewholders2

import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.unpurchasedModuleList.UnpurchasedCourseModuleListBundle

/**
 * Clicks from the items of a not-yet-purchased course (modules, demo lessons, "view all").
 * A screen overrides the actions it handles; the others do nothing.
 */
interface CourseItemActions {
    /** A row's tap: by default handed on as the list bundle its click tag names. */
    fun onItemClicked(bundle: SelvoLiaModuleBundle) = onBundleChanged(
        UnpurchasedCourseModuleListBundle(
            courseId = bundle.courseId.orEmpty(), moduleId = bundle.moduleId.orEmpty(),
            isModuleAvailable = bundle.moduleAvailable, moduleName = bundle.moduleName.orEmpty(), moduleType = bundle.moduleType.orEmpty(),
            isDemo = bundle.isDemo, clickTag = bundle.clickTag.orEmpty(), secondCourseId = bundle.secondCourseId,
            isSetReminderClicked = bundle.isSetReminderClicked
        )
    )
    /** A demo card's tap (or its reminder): handed on as a row's tap. */
    fun onModuleClick(bundle: SelvoLiaModuleBundle) = onItemClicked(bundle)
    fun onViewAll() {}
    /** The free demo title's "view all": the same as the demo list's own "view all" row. */
    fun onViewAllClicked() = onViewAll()
    fun onModuleBundleSelected(unpurchasedCourseModuleListBundle: UnpurchasedCourseModuleListBundle) {}
    fun onModuleClicked(unpurchasedCourseModuleListBundle: UnpurchasedCourseModuleListBundle) {}
    fun onItemDismissed() {}
    fun onBundleChanged(bundle: UnpurchasedCourseModuleListBundle) {}
    fun showBundle(bundle: UnpurchasedCourseModuleListBundle) {}
    fun showProgress() {}
}
