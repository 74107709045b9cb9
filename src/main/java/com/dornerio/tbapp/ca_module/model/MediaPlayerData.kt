package com.dornerio.tbapp.ca_module.model

/** The news card being read aloud: its position among the cards and its title. */
class MediaPlayerData(val position: Int, val title: String?)
