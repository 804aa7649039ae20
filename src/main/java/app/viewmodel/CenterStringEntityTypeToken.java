package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;

/**
 * Type token for BaseEntity<String>, used by loadCenterEntity.
 */
public class CenterStringEntityTypeToken extends h<BaseEntity<String>> {
    public final CenterViewModel viewModel;

    public CenterStringEntityTypeToken(CenterViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
