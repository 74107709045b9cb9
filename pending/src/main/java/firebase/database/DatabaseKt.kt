package firebase.database

import com.google.firebase.database.FirebaseDatabase
import gg.a_2

/**
 * The receiver is not used; the result depends only on the url passed to
 * FirebaseDatabase.getInstance.
 */
fun a_2.database(url: String): FirebaseDatabase {
    return FirebaseDatabase.getInstance(url)
}
