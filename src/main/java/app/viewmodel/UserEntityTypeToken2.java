/*
 * Gson type token for BaseEntity<UserModel>, the same type UserEntityTypeToken describes; holds a
 * LoginViewModel reference.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.UserModel;

public class UserEntityTypeToken2 extends TypeToken<BaseEntity<UserModel>>{
    public final LoginViewModel viewModel;

    public UserEntityTypeToken2(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
