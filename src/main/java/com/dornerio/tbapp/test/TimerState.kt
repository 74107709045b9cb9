package com.dornerio.tbapp.test

/**
 * Pairs a count with an active flag; neither can change after construction.
 */
class TimerState(val count: Int, val active: Boolean)
