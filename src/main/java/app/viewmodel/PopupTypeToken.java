package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.PopupModel;

/**
 * Carries BaseEntity<PopupModel>, read back through c() by WelfareViewModel.
 */
public class PopupTypeToken extends h<BaseEntity<PopupModel>> {
    public final WelfareViewModel viewModel;

    public PopupTypeToken(WelfareViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
