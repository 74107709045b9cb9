/*
 * Wraps the polled stream state under data; it stays null when the key is absent.
 */
package com.dornerio.tbapp.models.liveVideoStreamPolling

import androidx.annotation.Keep

@Keep
class LiveStreamPollingResponse(var data: LiveStreamPollingResponseData? = null)
