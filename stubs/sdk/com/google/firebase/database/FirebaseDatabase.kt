// Stands in for Firebase Realtime Database (com.google.firebase:firebase-database), which no registry
// here serves. One in-memory tree per database URL, with only the members the app calls. Values are
// kept as the database keeps them (maps, String, Long, Double, Boolean); objects go through Gson.
// Listeners hear the current data when added and every later write under or above their path, at
// once on the writing thread.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import java.util.TreeMap

class FirebaseDatabase private constructor() {
    private var root: Any? = null
    private val valueWatches = mutableListOf<Pair<Query, ValueEventListener>>()
    private val childWatches = mutableListOf<ChildWatch>()
    private var pushCount = 0

    private class ChildWatch(val query: Query, val listener: ChildEventListener) {
        var seen: Map<String, Any?> = emptyMap()
    }

    fun getReference(): DatabaseReference = DatabaseReference(this, emptyList())

    fun getReference(path: String): DatabaseReference = DatabaseReference(this, split(path))

    @Synchronized
    internal fun read(path: List<String>): Any? = path.fold(root) { node, key -> (node as? Map<*, *>)?.get(key) }

    /**
     * Push keys here are a dash, 13 millisecond digits and a 5-digit counter; the real database
     * makes 20-character keys from the time and random characters.
     */
    @Synchronized
    internal fun nextPushKey(): String = "-%013d%05d".format(System.currentTimeMillis(), pushCount++)

    internal fun write(path: List<String>, value: Any?) {
        synchronized(this) { root = put(root, path, plain(value)) }
        valueWatches.toList().filter { related(it.first.path, path) }.forEach { it.second.onDataChange(it.first.snapshot()) }
        childWatches.toList().filter { related(it.query.path, path) }.forEach { tell(it) }
    }

    internal fun addValue(query: Query, listener: ValueEventListener) {
        valueWatches.add(query to listener)
        listener.onDataChange(query.snapshot())
    }

    internal fun addChild(query: Query, listener: ChildEventListener) {
        val watch = ChildWatch(query, listener)
        childWatches.add(watch)
        tell(watch)
    }

    internal fun remove(query: Query, listener: Any) {
        valueWatches.removeAll { it.first.path == query.path && it.second === listener }
        childWatches.removeAll { it.query.path == query.path && it.listener === listener }
    }

    /** Tells a child listener what changed among the children it sees since it was last told. */
    private fun tell(watch: ChildWatch) {
        val before = watch.seen
        val now = watch.query.children()
        watch.seen = now
        before.filterKeys { it !in now }.forEach { (key, value) -> watch.listener.onChildRemoved(DataSnapshot(key, value)) }
        var previous: String? = null
        now.forEach { (key, value) ->
            when {
                key !in before -> watch.listener.onChildAdded(DataSnapshot(key, value), previous)
                before[key] != value -> watch.listener.onChildChanged(DataSnapshot(key, value), previous)
            }
            previous = key
        }
    }

    private fun related(a: List<String>, b: List<String>): Boolean {
        val n = minOf(a.size, b.size)
        return a.subList(0, n) == b.subList(0, n)
    }

    @Suppress("UNCHECKED_CAST")
    private fun put(node: Any?, path: List<String>, value: Any?): Any? {
        if (path.isEmpty()) return value
        val map = TreeMap<String, Any?>((node as? Map<String, Any?>) ?: emptyMap())
        val child = put(map[path[0]], path.drop(1), value)
        if (child == null) map.remove(path[0]) else map[path[0]] = child
        return map.ifEmpty { null }
    }

    companion object {
        internal val gson = Gson()
        private val instances = HashMap<String, FirebaseDatabase>()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = getInstance("")

        @JvmStatic
        @Synchronized
        fun getInstance(url: String): FirebaseDatabase = instances.getOrPut(url) { FirebaseDatabase() }

        internal fun split(path: String) = path.split('/').filter { it.isNotEmpty() }

        /** The value as the database stores it: maps keyed and sorted by String, whole numbers as Long. */
        internal fun plain(value: Any?): Any? = when (value) {
            null, is String, is Boolean -> value
            is Double, is Float -> value.toDouble().let { if (it % 1.0 == 0.0) it.toLong() else it }
            is Number -> value.toLong()
            is Map<*, *> -> TreeMap<String, Any?>().apply {
                value.forEach { (k, v) -> plain(v)?.let { put(k.toString(), it) } }
            }.ifEmpty { null }
            is Collection<*> -> plain(value.withIndex().associate { it.index.toString() to it.value })
            else -> plain(gson.fromJson(gson.toJsonTree(value), Any::class.java))
        }
    }
}

open class Query internal constructor(
    internal val database: FirebaseDatabase,
    internal val path: List<String>,
    private val last: Int? = null
) {
    fun addValueEventListener(listener: ValueEventListener): ValueEventListener =
        listener.also { database.addValue(this, it) }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) = listener.onDataChange(snapshot())

    fun addChildEventListener(listener: ChildEventListener): ChildEventListener =
        listener.also { database.addChild(this, it) }

    fun removeEventListener(listener: ValueEventListener) = database.remove(this, listener)

    fun removeEventListener(listener: ChildEventListener) = database.remove(this, listener)

    fun limitToLast(limit: Int): Query = Query(database, path, limit)

    @Suppress("UNCHECKED_CAST")
    internal fun children(): Map<String, Any?> {
        val all = database.read(path) as? Map<String, Any?> ?: return emptyMap()
        return if (last == null) all else all.entries.toList().takeLast(last).associate { it.key to it.value }
    }

    internal fun snapshot(): DataSnapshot =
        DataSnapshot(path.lastOrNull(), if (last == null) database.read(path) else children().ifEmpty { null })
}

class DatabaseReference internal constructor(database: FirebaseDatabase, path: List<String>) : Query(database, path) {
    val key: String? get() = path.lastOrNull()

    fun child(pathString: String) = DatabaseReference(database, path + FirebaseDatabase.split(pathString))

    fun push() = child(database.nextPushKey())

    /**
     * The Task is already complete when returned here; the real database completes it only once
     * the server has accepted the write.
     */
    fun setValue(value: Any?): Task<Void> {
        database.write(path, value)
        return Tasks.forResult(null)
    }

    fun setValue(value: Any?, listener: CompletionListener) {
        database.write(path, value)
        listener.onComplete(null, this)
    }

    fun interface CompletionListener {
        fun onComplete(error: DatabaseError?, ref: DatabaseReference)
    }
}

class DataSnapshot internal constructor(val key: String?, private val data: Any?) {
    /** Maps whose keys run 0, 1, 2 ... come back as lists, as the database gives them. */
    val value: Any? get() = java(data)

    val childrenCount: Long get() = ((data as? Map<*, *>)?.size ?: 0).toLong()

    fun <T> getValue(type: Class<T>): T? =
        data?.let { FirebaseDatabase.gson.fromJson(FirebaseDatabase.gson.toJsonTree(java(it)), type) }

    /**
     * Only keys running exactly 0 to size minus one become a list here; the real database also
     * gives a list when more than half the indices up to the largest integer key are present, with
     * null in the gaps.
     */
    private fun java(node: Any?): Any? = when {
        node !is Map<*, *> -> node
        node.keys == (0 until node.size).map { it.toString() }.toSet() ->
            node.keys.sortedBy { (it as String).toInt() }.map { java(node[it]) }
        else -> node.mapValues { java(it.value) }
    }

    override fun toString() = "DataSnapshot { key = $key, value = $data }"
}

class DatabaseError(val code: Int, val message: String, val details: String = "")

/**
 * Nothing in this stub ever calls onCancelled; the real database calls it when a listener's read
 * is refused, as by security rules.
 */
interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

interface ChildEventListener {
    fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?)
    fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?)
    fun onChildRemoved(snapshot: DataSnapshot)
    fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?)
    fun onCancelled(error: DatabaseError)
}
