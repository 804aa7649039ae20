/*
 * Supplies the raw BaseEntity type that login in AccountViewModel passes to JsonUtils.fromJson.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;

public class LoginTypeToken extends TypeToken<BaseEntity> {
    private final AccountViewModel accountViewModel;

    public LoginTypeToken(AccountViewModel accountViewModel) {
        this.accountViewModel = accountViewModel;
    }
}
