/*
 * Declares an empty class that carries no properties of its own.
 */
package com.dornerio.tbapp.models.savedItems.vault

import androidx.annotation.Keep

@Keep
class VaultGridParent
