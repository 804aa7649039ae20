package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.NoticeListModel;

/**
 * Carries BaseEntity<NoticeListModel>, the paged list shape, read back through c() by
 * NoticeListViewModel.
 */
public class NoticeListEntityTypeToken extends h<BaseEntity<NoticeListModel>> {
    public final NoticeListViewModel viewModel;

    public NoticeListEntityTypeToken(NoticeListViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
