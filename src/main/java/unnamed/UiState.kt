/*
 * Sealed root of the UI states; subclasses must share its module and package.
 */
package unnamed

sealed class UiState
