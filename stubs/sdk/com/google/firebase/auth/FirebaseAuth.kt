// Stands in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry here
// serves: signing in with the custom token the app's backend hands out, with only the members the
// app calls. A blank token is refused, as the real service refuses a token it can't verify.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAuth private constructor() {
    var currentToken: String? = null
        private set

    fun signInWithCustomToken(token: String): Task<AuthResult> {
        if (token.isBlank()) return Tasks.forException(FirebaseAuthException("ERROR_INVALID_CUSTOM_TOKEN", "The custom token is blank"))
        currentToken = token
        return Tasks.forResult(AuthResult(token))
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

class AuthResult internal constructor(val token: String)

class FirebaseAuthException(val errorCode: String, message: String) : Exception(message)
