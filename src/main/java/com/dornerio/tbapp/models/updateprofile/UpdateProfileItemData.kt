package com.dornerio.tbapp.models.updateprofile

/** The "complete your profile" card: whether it shows and the profile fields still missing. */
class UpdateProfileItemData(val showCard: Boolean, val missingFields: List<String>)
