/*
 * A kept class with nothing declared inside it.
 */
package com.dornerio.tbapp.models.course.aboutTheCourse

import androidx.annotation.Keep

@Keep
class WhatYouGotItem
