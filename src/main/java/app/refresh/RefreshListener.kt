package app.refresh

/** Asked to reload a list, e.g. from a pull-to-refresh. */
interface RefreshListener {
    fun onRefresh()
}
