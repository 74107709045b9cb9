package com.dornerio.video_module.videoPlayer

/** Posted on the EventBus when the player's full-screen toggle is pressed. */
class EventScreenSizeChange
