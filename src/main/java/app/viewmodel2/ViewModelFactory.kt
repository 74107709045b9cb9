/*
 * Builds one ViewModel through a caller-supplied lambda, returned when the requested class is
 * kClass or a supertype of it; any other class throws IllegalArgumentException.
 */
package app.viewmodel2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
class ViewModelFactory<VM : ViewModel>(private val kClass: KClass<VM>, private val creator:() -> VM): ViewModelProvider.NewInstanceFactory()  {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if(modelClass.isAssignableFrom(kClass.java)){
            creator() as T
        }else{
            throw IllegalArgumentException("Unknown class name")
        }
    }
}
