package app.viewmodel;

import c.e.b.c.h;

import java.util.List;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.NoticeModel;

/**
 * The generic argument BaseEntity<List<NoticeModel>> is what this class exists to carry; call
 * sites read it back through c() as a Type. The view model is only held as a field.
 */
public class NoticeListTypeToken extends h<BaseEntity<List<NoticeModel>>> {
    public final NoticeViewModel viewModel;

    public NoticeListTypeToken(NoticeViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
