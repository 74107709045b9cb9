/*
 * Declares an empty type, which @Keep stops shrinking from removing.
 */
package com.dornerio.tbapp.models.tbSelect.uniqueFeature

import androidx.annotation.Keep

@Keep
class FeatureDetails
