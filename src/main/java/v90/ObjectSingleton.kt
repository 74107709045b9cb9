/*
 * Declares a singleton object in package v90 with no members.
 */
package v90

public object ObjectSingleton
