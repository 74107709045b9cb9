/*
 * A kept class with no fields or members.
 */
package com.dornerio.tbapp.models.course.enroll

import androidx.annotation.Keep

@Keep
class ReenrollResponse
