/*
 * Carries a test id and keyFrom, which is "deeplink" unless given.
 */
package com.dornerio.tbapp.models.bundles.activities

import androidx.annotation.Keep

@Keep
class TestQuestionActivityBundle(val keyTestId: String, val keyFrom: String = "deeplink")
