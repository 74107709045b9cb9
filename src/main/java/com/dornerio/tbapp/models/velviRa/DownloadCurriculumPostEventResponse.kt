/*
 * Holds only a success flag, which stays null until set.
 */
package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
class DownloadCurriculumPostEventResponse {
    var success: Boolean? = null
}
