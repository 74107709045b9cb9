/*
 * Forwards a report body, which may be null, to the API's reportDoubt call and returns its
 * nullable response without further handling.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.reportDoubt.ReportDoubtResponse
import com.dornerio.tbapp.reportDoubt.data.models.request.ReportDoubtBody

suspend fun DoubtsRepo.reportDoubtSuspend(reportDoubtRequestBody: ReportDoubtBody?): ReportDoubtResponse? {
    return getDoubtApi().reportDoubt(
        reportDoubtBody = reportDoubtRequestBody
    )
}
