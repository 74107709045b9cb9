/*
 * Has no fields, so an instance carries nothing beyond its type.
 */
package com.dornerio.tbapp.models.bundles

import androidx.annotation.Keep

@Keep
class PassesActivityBundle
