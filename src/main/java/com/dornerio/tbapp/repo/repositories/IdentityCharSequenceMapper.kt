/*
 * Function object that hands back its String argument as the CharSequence, unchanged.
 */
package com.dornerio.tbapp.repo.repositories

internal object IdentityCharSequenceMapper : (String) -> CharSequence {
    override fun invoke(it: String): CharSequence = it
}
