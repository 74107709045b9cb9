/*
 * Wraps one SectionTitleViewType2 so it can travel as a single object.
 */
package com.dornerio.tbapp.models

import androidx.annotation.Keep
import com.dornerio.tbapp.models.viewType.SectionTitleViewType2

@Keep
class SectionTitle2Clicked(val sectionTitleViewType2: SectionTitleViewType2)
