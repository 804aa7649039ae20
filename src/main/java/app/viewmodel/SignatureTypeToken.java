package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;

/**
 * The held view model is only stored, never read here.
 */
public class SignatureTypeToken extends h<BaseEntity> {
    private final WelfareViewModel welfareViewModel;

    public SignatureTypeToken(WelfareViewModel welfareViewModel) {
        this.welfareViewModel = welfareViewModel;
    }
}
