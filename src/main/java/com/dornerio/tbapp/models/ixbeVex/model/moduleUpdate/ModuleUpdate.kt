/*
 * A class with no fields, which @Keep keeps through code shrinking.
 */
package com.dornerio.tbapp.models.ixbeVex.model.moduleUpdate

import androidx.annotation.Keep

@Keep
class ModuleUpdate
