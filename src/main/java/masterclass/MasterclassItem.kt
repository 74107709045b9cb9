package masterclass

/** A live (paged) list of masterclass lessons or series, as the horizontal list holders take it. */
typealias MasterclassItem<T> = androidx.paging.PagingData<T>
