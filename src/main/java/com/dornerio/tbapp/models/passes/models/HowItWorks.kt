/*
 * An empty class; @Keep stops shrinking from removing or renaming it.
 */
package com.dornerio.tbapp.models.passes.models

import androidx.annotation.Keep

@Keep
class HowItWorks
