/*
 * Declares an empty heading class that holds no data of its own.
 */
package com.dornerio.tbapp.models.scholarshipTest

import androidx.annotation.Keep

@Keep
class TbSelectScholarshipTestHeading
