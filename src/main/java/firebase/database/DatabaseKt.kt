/*
 * Adds Firebase.database(url), which returns the FirebaseDatabase instance for that URL.
 */
package firebase.database

import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.ktx.Firebase

fun Firebase.database(url: String): FirebaseDatabase {
    return FirebaseDatabase.getInstance(url)
}
