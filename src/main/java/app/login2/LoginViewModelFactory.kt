/*
 * Creates a LoginViewModel with a new LoginRepository on every create call, without using the
 * fragment argument or checking the requested class.
 */
package app.login2

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.repo.repositories.LoginRepository

class LoginViewModelFactory(fragment: Fragment? = null) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val repo = LoginRepository()
        return LoginViewModel(repo) as T
    }
}
