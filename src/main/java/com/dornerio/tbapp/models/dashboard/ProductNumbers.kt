/*
 * An empty class with no fields or behaviour, kept from shrinking by @Keep.
 */
package com.dornerio.tbapp.models.dashboard

import androidx.annotation.Keep

@Keep
class ProductNumbers
