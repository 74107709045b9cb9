/*
 * An empty type with no fields; @Keep keeps it through shrinking.
 */
package com.dornerio.tbapp.models.tests.solutions.questionsResponse.saved

import androidx.annotation.Keep

@Keep
class NorraRioListResponse
