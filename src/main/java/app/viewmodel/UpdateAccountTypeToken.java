package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;

/**
 * Carries the raw BaseEntity type read back through getType() when parsing the account-company update
 * result.
 */
public class UpdateAccountTypeToken extends TypeToken<BaseEntity> {
    public final LoginViewModel viewModel;

    public UpdateAccountTypeToken(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
