/*
 * Empty class kept by @Keep from removal or renaming during shrinking.
 */
package com.dornerio.tbapp.android.groupPasses.details.models.groupDetails

import androidx.annotation.Keep

@Keep
class GroupPassNote
