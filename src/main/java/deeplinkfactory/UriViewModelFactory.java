/*
 * Gives ViewModelProvider a UriViewModel built on the application it was constructed with.
 */
package deeplinkfactory;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.deeplink2.UriViewModel;

/** Builds the deep-link view model on the application. */
public class UriViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;

    public UriViewModelFactory(Application application) {
        this.application = application;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The requested class is not checked, so callers must ask for UriViewModel or the cast
        // will not hold where the result is used.
        return (T) new UriViewModel(application);
    }
}
