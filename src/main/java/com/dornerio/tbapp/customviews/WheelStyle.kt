package com.dornerio.tbapp.customviews

/** How a wheel indicator draws: its ring thickness as a fraction of the radius, and the fill colour. */
class WheelStyle(val thickness: Float, val color: Int)
