/*
 * Declares an empty response class, so it has nothing to read.
 */
package com.dornerio.tbapp.models.savedItems.vault.api

import androidx.annotation.Keep

@Keep
class VaultCountResponse
