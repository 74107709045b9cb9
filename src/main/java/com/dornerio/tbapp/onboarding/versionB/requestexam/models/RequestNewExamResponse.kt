/*
 * Gson model for the reply to a new-exam request: server time, success flag, message and a nested
 * Data carrying the request id, all nullable.
 */
package com.dornerio.tbapp.onboarding.versionB.requestexam.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RequestNewExamResponse(

	@SerializedName("curTime")
	val curTime: String?,

	@SerializedName("data")
	val data: Data?,

	@SerializedName("message")
	val message: String?,

	@SerializedName("success")
	val success: Boolean?
)
