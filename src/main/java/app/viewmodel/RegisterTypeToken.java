package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;

/**
 * RegisterTypeToken
 */
public class RegisterTypeToken extends h<BaseEntity> {
    /**
     * The held view model is only stored, never read here.
     */
    private final AccountViewModel accountViewModel;

    public RegisterTypeToken(AccountViewModel accountViewModel) {
        this.accountViewModel = accountViewModel;
    }
}
