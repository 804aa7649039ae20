package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.UserModel;

/**
 * Subclassing TypeToken with a concrete generic argument keeps BaseEntity<UserModel> readable at runtime,
 * so the deserializer can build the nested type instead of a raw BaseEntity.
 */
public class UserEntityTypeToken extends TypeToken<BaseEntity<UserModel>>{
    public final LoginViewModel viewModel;

    public UserEntityTypeToken(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
