/*
 * An empty class; @Keep stops shrinking from removing or renaming it.
 */
package com.dornerio.tbapp.models.peltedor

import androidx.annotation.Keep

@Keep
class PeltedorData
