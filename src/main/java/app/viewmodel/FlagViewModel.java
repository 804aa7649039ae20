package app.viewmodel;

import a.o.o;
import a.o.v;
import a.o.w;

public class FlagViewModel extends BaseViewModel {

    /**
     * Starts false before any call to setLoading.
     */
    public final o<Boolean> loading = new o<>(false);

    public static class Factory extends w.d_2 {

        @Override
        public <T extends v> T a(Class<T> modelClass) {
            return (T) new FlagViewModel();
        }
    }

    public void setLoading(boolean loading) {
        this.loading.m(loading);
    }
}
