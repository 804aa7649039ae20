package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;

/**
 * Carries the raw BaseEntity type read back through c() for NoticeListViewModel's mark-read
 * result.
 */
public class NoticeReadTypeToken extends h<BaseEntity> {
    public final NoticeListViewModel viewModel;

    public NoticeReadTypeToken(NoticeListViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
