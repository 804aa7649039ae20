package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;

/**
 * Carries BaseEntity<Long>, so the count is parsed as a Long, read back through c() by
 * WelfareViewModel.
 */
public class UnreadCountTypeToken extends h<BaseEntity<Long>> {
    public final WelfareViewModel viewModel;

    public UnreadCountTypeToken(WelfareViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
