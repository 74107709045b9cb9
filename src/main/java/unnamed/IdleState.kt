/*
 * Stateless singleton UiState case that carries no data.
 */
package unnamed

object IdleState: UiState()
