package app.download

import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle

/** Clicks on a course dashboard's rows: a module, the schedule CTA and a "view more" row. */
interface CourseDashboardListener {
    fun onModuleClicked(selvoLiaDashboardModuleBundle: SelvoLiaModuleBundle)
    fun onScheduleCtaClicked()
    fun onViewMoreItemViewTypeClicked()
}
