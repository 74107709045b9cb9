package tracking

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

/** The realtime tree where the app records what a student is doing (e.g. a live test's status by user and test). */
object EventTracker {
    @JvmStatic
    fun getInstance(): DatabaseReference = FirebaseDatabase.getInstance().getReference()
}
