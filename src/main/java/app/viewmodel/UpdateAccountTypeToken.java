package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;

/**
 * Carries the raw BaseEntity type read back through c() when parsing the account-company update
 * result.
 */
public class UpdateAccountTypeToken extends h<BaseEntity> {
    public final LoginViewModel viewModel;

    public UpdateAccountTypeToken(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
