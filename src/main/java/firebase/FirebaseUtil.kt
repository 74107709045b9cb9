package firebase

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

/** The live-poll nodes (livepolling-<entityId>/...) hang off the default database's root. */
object FirebaseUtil {
    fun getDatabaseReference(): DatabaseReference = FirebaseDatabase.getInstance().getReference()
}
