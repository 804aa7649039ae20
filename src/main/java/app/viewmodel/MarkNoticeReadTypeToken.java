package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;

/**
 * Carries the raw BaseEntity type read back through c() for NoticeViewModel's mark-read result.
 */
public class MarkNoticeReadTypeToken extends h<BaseEntity> {
    public final NoticeViewModel viewModel;

    public MarkNoticeReadTypeToken(NoticeViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
