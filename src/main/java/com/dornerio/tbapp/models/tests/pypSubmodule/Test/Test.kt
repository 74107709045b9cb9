/*
 * An empty class with no members, kept by @Keep.
 */
package com.dornerio.tbapp.models.tests.pypSubmodule.Test

import androidx.annotation.Keep

@Keep
class Test
