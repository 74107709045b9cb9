package com.dornerio.tbapp.volley

/** The signed-in student's request manager for the older list screens: made per screen for that student's id. */
class VolleyManager(val userId: String?)
