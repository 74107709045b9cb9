package com.dornerio.tbapp.models.login

import androidx.annotation.Keep

@Keep
class LoginDetailsResponse
