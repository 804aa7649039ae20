/*
 * Gson type token for BaseEntity<LoginModel>, letting generic JSON parsing keep LoginModel. owner
 * holds the creating LoginViewModel.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.LoginModel;

public class LoginType extends TypeToken<BaseEntity<LoginModel>> {
    public final LoginViewModel owner;

    public LoginType(LoginViewModel owner)
    {
        super();
        this.owner=owner;
    }

}
