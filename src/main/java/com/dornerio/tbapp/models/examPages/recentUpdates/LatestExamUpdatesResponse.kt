/*
 * Nests the childInfo ChildPage list under data.pages; either level may be null.
 */
package com.dornerio.tbapp.models.examPages.recentUpdates

import androidx.annotation.Keep
import com.dornerio.tbapp.models.examPages.childInfo.ChildPage

@Keep
class LatestExamUpdatesResponse(var data: Data? = null) {
    @Keep
    class Data(var pages: List<ChildPage>? = null)
}
