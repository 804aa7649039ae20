package app.viewmodel;

import a.o.v;
import a.o.w;

import androidx.lifecycle.LiveData;

import app.user.ApiClient;
import app.user.UserSession;

import meta.uemapp.gfy.model.BaseModel;

/**
 * Only addPushUser is overridden; everything else comes from LoginViewModel.
 */
public class PushViewModel extends LoginViewModel {

    @Override
    public LiveData<BaseModel<Boolean>> addPushUser(String clientId, String title) {
        // With no user or user info, an empty phone string is sent rather than skipping the call.
        String phone = "";
        if (UserSession.getInstance().getUser() != null && UserSession.getInstance().getUser().getUserInfo() != null) {
            phone = UserSession.getInstance().getUser().getUserInfo().getMobilePhone();
        }

        LiveData<BaseModel<Boolean>> result = ApiClient.getInstance().api.addPushUser("https://app.service.example/push-api/push/user/add", clientId, title, phone);
        return result;
    }

    /**
     * Always builds a PushViewModel regardless of modelClass.
     */
    public static class PushViewModelFactory extends w.d_2 {

        @Override
        public <T extends v> T a(Class<T> modelClass) {
            PushViewModel viewModel = new PushViewModel();
            return (T)viewModel;
        }
    }
}
