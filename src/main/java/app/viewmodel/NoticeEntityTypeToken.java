package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.NoticeModel;

/**
 * Type token for BaseEntity<NoticeModel>, tied to NoticeDetailViewModel.
 */
public class NoticeEntityTypeToken extends h<BaseEntity<NoticeModel>> {
    public final NoticeDetailViewModel viewModel;

    public NoticeEntityTypeToken(NoticeDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
