package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;

/**
 * The held view model is only stored, never read here.
 */
public class LoginTypeToken extends h<BaseEntity> {
    private final AccountViewModel accountViewModel;

    public LoginTypeToken(AccountViewModel accountViewModel) {
        this.accountViewModel = accountViewModel;
    }
}
