package com.dornerio.tbapp.models.liveVideoStreamPolling

import androidx.annotation.Keep

/** A live stream's playback state: its HLS URL, whether it is live now, and its chat room. */
@Keep
class LiveStreamPollingResponseData(
    var m3u8: String? = null,
    var isLiveCurrently: Boolean? = null,
    var chatRoomId: String? = null
)
