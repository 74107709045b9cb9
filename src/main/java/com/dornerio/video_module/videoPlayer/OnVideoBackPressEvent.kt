package com.dornerio.video_module.videoPlayer

/** Posted on the EventBus when the player's back arrow is pressed. */
class OnVideoBackPressEvent
