package app.viewmodel;

import c.e.b.c.h;

import java.util.List;

import meta.uemapp.gfy.model.NoticeModel;

/**
 * Carries List<NoticeModel>, a bare list with no entity wrapper, for replies whose detail is just
 * an array.
 */
public class NoticeModelListTypeToken extends h<List<NoticeModel>> {
    public final NoticeViewModel viewModel;

    public NoticeModelListTypeToken(NoticeViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
