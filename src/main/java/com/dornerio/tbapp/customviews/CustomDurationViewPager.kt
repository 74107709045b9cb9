package com.dornerio.tbapp.customviews

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/** The practice question pager: a plain [ViewPager] that can be placed in layouts by name. */
class CustomDurationViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs)
