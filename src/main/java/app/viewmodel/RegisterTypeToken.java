/*
 * Supplies the raw BaseEntity type that register in AccountViewModel hands to JsonUtils.fromJson
 * for the registration response.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;

/**
 * RegisterTypeToken
 */
public class RegisterTypeToken extends TypeToken<BaseEntity> {
    private final AccountViewModel accountViewModel;

    public RegisterTypeToken(AccountViewModel accountViewModel) {
        this.accountViewModel = accountViewModel;
    }
}
