package tracking

import androidx.annotation.Keep

/** The tracker's answer to a posted event. */
@Keep
class TrackerResponse {
    var success: Boolean = false
}
