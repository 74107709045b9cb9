/*
 * Combines a cached load and a network load into one LiveData of Resource states. On construction
 * it emits loading, reads the database once, and asks the subclass whether to fetch. Without a
 * fetch, database values are passed on as success. With a fetch, database values are passed on as
 * loading while the call runs. A successful response is saved on the disk executor and the
 * database is then re-queried on the main executor. An empty response triggers a plain re-query,
 * and an error keeps emitting cached data with the message. Subclasses supply loadFromDb,
 * shouldFetch, createCall and saveCallResult.
 */
package com.dornerio.tbapp.repo.repositories

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.dornerio.tbapp.network.ApiEmptyResponse
import com.dornerio.tbapp.network.ApiErrorResponse
import com.dornerio.tbapp.network.ApiResponse
import com.dornerio.tbapp.network.ApiSuccessResponse
import com.dornerio.tbapp.network.Resource

/**
 * A generic class that can provide a resource backed by both the sqlite database and the network.
 */
abstract class NetworkBoundResource<ResultType, RequestType> @MainThread constructor(private val appExecutors: AppExecutors) {


    /**
     * The one MediatorLiveData handed to callers. Sources are attached and detached on it as the
     * load moves from stage to stage.
     */
    private val result: MediatorLiveData<Resource<ResultType>> = MediatorLiveData()

    @MainThread
    private fun setResult(newValue: Resource<ResultType>) {
        // Emits only when the new Resource differs from the current one, using Resource's
        // equality, so observers don't get the same state twice.
        if (result.value != newValue) {
            result.value = newValue
        }
    }

    init {
        result.value = Resource.loading(null)
        val dbSource = loadFromDb()
        // The first database value only decides whether to fetch. The source is detached at once
        // so the decision runs once; it is then re-attached with a different observer.
        result.addSource(dbSource) { data ->
            result.removeSource(dbSource)
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource)
            } else {
                result.addSource(dbSource) { newData -> setResult(Resource.success(newData)) }
            }
        }
    }

    private fun fetchFromNetwork(dbSource: LiveData<ResultType>) {
        val apiResponse = createCall()
        // we re-attach dbSource as a new source, it will dispatch its latest value quickly
        result.addSource(dbSource) { newData ->
            setResult( Resource.loading(newData))
        }
        // The first API response detaches both sources before it is handled, so later loading
        // emissions from dbSource cannot overwrite the final state.
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            result.removeSource(dbSource)
            when (response) {
                is ApiSuccessResponse -> {
                    // saveCallResult runs on the disk executor because it writes to storage.
                    // Attaching a source to the MediatorLiveData must happen on the main thread,
                    // hence the hop back.
                    appExecutors.diskIO.execute {
                        saveCallResult(processResponse(response))
                        appExecutors.mainThread.execute {
                            // we specially request a new live data,
                            // otherwise we will get immediately last cached value,
                            // which may not be updated with latest results received from network.
                            result.addSource(loadFromDb()) { newData -> setResult( Resource.success(newData)) }
                        }
                    }
                }
                is ApiEmptyResponse -> {
                    appExecutors.mainThread.execute {
                        // reload from disk whatever we had
                        result.addSource(loadFromDb()) { newData -> setResult( Resource.success(newData)) }
                    }
                }
                is ApiErrorResponse -> {
                    // The subclass hook runs first. The cached dbSource is then re-attached, so
                    // its data keeps flowing with the error message attached.
                    onFetchFailed()
                    result.addSource(dbSource) { newData ->
                        setResult( Resource.error(response.errorMessage, newData))
                    }
                }
            }
        }
    }

    protected open fun onFetchFailed() {
    }

    fun getAsLiveData(): LiveData<Resource<ResultType>> {
        return result
    }

    @WorkerThread
    protected open fun processResponse(response: ApiSuccessResponse<RequestType>): RequestType {
        return response.body
    }

    @WorkerThread
    protected abstract fun saveCallResult(item: RequestType)

    @MainThread
    protected abstract fun shouldFetch(data: ResultType?): Boolean

    @MainThread
    protected abstract fun loadFromDb(): LiveData<ResultType>

    @MainThread
    protected abstract fun createCall(): LiveData<ApiResponse<RequestType>>

}
