/*
 * Declares suspend calls that fetch a CourseResponse2 by one key or by three keys.
 */
package data.remote

import model.CourseResponse2

interface RemoteDataSource {

    suspend fun fetchByKey(key: String): CourseResponse2
    suspend fun fetchByKeys(key1: String, key2: String, key3: String): CourseResponse2
}
