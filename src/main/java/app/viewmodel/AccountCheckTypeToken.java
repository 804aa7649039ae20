/*
 * Captures the raw BaseEntity type for Gson parsing; checkAccount in AccountViewModel uses its
 * getType() result.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;

public class AccountCheckTypeToken extends TypeToken<BaseEntity> {
    private final AccountViewModel accountViewModel;

    public AccountCheckTypeToken(AccountViewModel accountViewModel) {
        this.accountViewModel = accountViewModel;
    }
}
