package com.dornerio.tbapp.models.dashboard

/** The card on home that opens current-affairs news. */
class CANewsLaunchCard
