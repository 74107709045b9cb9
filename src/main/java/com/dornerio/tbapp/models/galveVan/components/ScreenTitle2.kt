/*
 * An immutable single title string, set once at construction.
 */
package com.dornerio.tbapp.models.galveVan.components

import androidx.annotation.Keep

@Keep
class ScreenTitle2(val title: String)
