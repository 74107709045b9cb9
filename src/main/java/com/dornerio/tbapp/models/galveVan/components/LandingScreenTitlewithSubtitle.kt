/*
 * A title and subtitle pair, both mutable and empty by default.
 */
package com.dornerio.tbapp.models.galveVan.components

import androidx.annotation.Keep

@Keep
class LandingScreenTitlewithSubtitle(var title: String = "", var subtitle: String = "")
