package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.SortModel;

/**
 * Type token for BaseEntity<SortModel>.
 */
public class SortTypeToken extends h<BaseEntity<SortModel>>{
    public final LoginViewModel viewModel;

    public SortTypeToken(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
