package com.dornerio.tbapp.models

import androidx.annotation.Keep

@Keep
class SectionTitle2Clicked(val sectionTitleViewType2: Any)
