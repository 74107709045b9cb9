// Stand-in for the stories SDK's StoryGroup (the SDK is served by no registry here): the app only
// keeps lists of the groups the SDK hands it.
package com.fentavio.peltedor

class StoryGroup(val id: String, val title: String)
