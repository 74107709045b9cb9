package app.firebase

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener

/**
 * Attaches and detaches the chat screens' database listeners. Every query comes from the default
 * database's root reference.
 */
class TBFirebaseUtil {

    fun addChildListener(query: Query, listener: ChildEventListener) {
        query.addChildEventListener(listener)
    }

    fun addValueListener(query: Query, listener: ValueEventListener) {
        query.addValueEventListener(listener)
    }

    fun removeValueListener(query: Query, listener: ValueEventListener) {
        query.removeEventListener(listener)
    }

    /** Reads the reference once; the listener is not kept. */
    fun attachListener(reference: DatabaseReference, listener: ValueEventListener) {
        reference.addListenerForSingleValueEvent(listener)
    }

    companion object {
        fun getDatabaseReference(): DatabaseReference = FirebaseDatabase.getInstance().getReference()

        fun getAuth(): FirebaseAuth = FirebaseAuth.getInstance()
    }
}
