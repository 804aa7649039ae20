/*
 * Holds a loading flag, starting false, that setLoading updates with postValue, so it may be
 * called from any thread and observers see the change later on the main thread.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class FlagViewModel extends BaseViewModel {

    public final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);

    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new FlagViewModel();
        }
    }

    public void setLoading(boolean loading) {
        this.loading.postValue(loading);
    }
}
