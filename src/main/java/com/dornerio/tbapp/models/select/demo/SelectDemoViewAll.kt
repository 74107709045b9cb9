/*
 * Declares an empty class with no fields, so it holds no demo data.
 */
package com.dornerio.tbapp.models.select.demo

import androidx.annotation.Keep

@Keep
class SelectDemoViewAll
