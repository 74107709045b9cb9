package um

/** Told which product to preselect once the products of a screen have loaded. */
interface LorsaTorCallback
