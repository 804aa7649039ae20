/*
 * Template for a cache-then-network load. The constructor subscribes to loadFromDb, and on its
 * first value either publishes it or, when shouldFetch agrees, runs createCall and publishes the
 * network data, saving it first on success.
 */
package app.user;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.common.AppHelper;

import meta.uemapp.gfy.model.BaseModel;

public abstract class NetworkBoundResource<ResultType> {

    public MediatorLiveData<ResultType> result = new MediatorLiveData<ResultType>();

    public abstract void saveCallResult(ResultType item);

    public abstract Boolean shouldFetch(ResultType data);

    public abstract LiveData<ResultType> loadFromDb();

    public abstract LiveData<BaseModel<ResultType>> createCall();

    public LiveData<ResultType> asLiveData() {
        return result;
    }

    public NetworkBoundResource() {
        final LiveData<ResultType> dbSource = loadFromDb();
        result.addSource(dbSource, data -> {
            // Removing the source first means only the first database emission is acted on.
            result.removeSource(dbSource);
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource);
            } else {
                setResultIfChanged(data);
            }
        });
    }

    public final void setResultIfChanged(ResultType newData) {
        // Compares references, so a new object with equal content still notifies observers, while
        // the same instance is not re-sent.
        if(result.getValue() != newData)
            result.setValue(newData);
    }

    public final void fetchFromNetwork(final LiveData<ResultType> dbSource) {
        final LiveData<BaseModel<ResultType>> apiResponse = createCall();
        result.addSource(apiResponse, response -> {
            result.removeSource(apiResponse);
            if (response != null) {
                if (response.success) {
                    saveCallResult(response.data);
                } else {
                    AppHelper.showToast(response.message);
                }
                // Published even after the failure toast, so observers receive whatever data the
                // failed model carries.
                setResultIfChanged(response.data);
            } else {
                setResultIfChanged(null);
            }
        });
    }

}
