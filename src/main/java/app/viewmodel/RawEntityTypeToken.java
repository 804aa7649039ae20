package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;

/**
 * Raw BaseEntity token, so the payload is parsed without a declared element type.
 */
public class RawEntityTypeToken extends h<BaseEntity>{
    public final LoginViewModel viewModel;

    public RawEntityTypeToken(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
