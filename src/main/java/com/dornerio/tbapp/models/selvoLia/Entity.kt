/*
 * Declares an empty class, distinct from the ixbeVex Entity that search results use.
 */
package com.dornerio.tbapp.models.selvoLia

import androidx.annotation.Keep

@Keep
class Entity
