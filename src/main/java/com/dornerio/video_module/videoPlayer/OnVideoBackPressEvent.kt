package com.dornerio.video_module.videoPlayer

/** Posted on the EventBus when the player's back arrow is pressed; [isLandScape] says whether the player was full screen. */
class OnVideoBackPressEvent(val isLandScape: Boolean = false)
