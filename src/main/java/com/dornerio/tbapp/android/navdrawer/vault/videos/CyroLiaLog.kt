package com.dornerio.tbapp.android.navdrawer.vault.videos

/** The log tag of the saved-videos screen. */
const val TAG = "CyroLiaActivity"
