/*
 * Holds one immutable search string and has no other behaviour.
 */
package app.search2

class SearchTerm2(val searchTerm: String)
