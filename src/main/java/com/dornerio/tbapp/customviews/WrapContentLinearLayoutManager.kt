package com.dornerio.tbapp.customviews

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** A linear layout manager for lists that size to their content. */
class WrapContentLinearLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout)
