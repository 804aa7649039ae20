/*
 * Overrides push-user registration from LoginViewModel. It sends the client id, a title and the
 * signed-in user's mobile number to a fixed push endpoint, and returns the API LiveData without
 * storing it in a field.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.user.ApiClient;
import app.user.UserSession;

import meta.uemapp.gfy.model.BaseModel;

public class PushViewModel extends LoginViewModel {

    @Override
    public LiveData<BaseModel<Boolean>> addPushUser(String clientId, String title) {
        // The phone stays empty when there is no user or no userInfo, and the registration is
        // still sent.
        String phone = "";
        if (UserSession.getInstance().getUser() != null && UserSession.getInstance().getUser().getUserInfo() != null) {
            phone = UserSession.getInstance().getUser().getUserInfo().getMobilePhone();
        }

        LiveData<BaseModel<Boolean>> result = ApiClient.getInstance().api.addPushUser("https://app.service.example/push-api/push/user/add", clientId, title, phone);
        return result;
    }

    public static class PushViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            PushViewModel viewModel = new PushViewModel();
            return (T)viewModel;
        }
    }
}
