/*
 * A view-more row whose text is an Int, not a String.
 */
package com.dornerio.tbapp.models.masterclassmodule

import androidx.annotation.Keep

@Keep
class ViewMoreModel(val text: Int)
