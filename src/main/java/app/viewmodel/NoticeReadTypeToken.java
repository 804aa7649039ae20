package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;

/**
 * Carries the raw BaseEntity type read back through getType() for NoticeListViewModel's mark-read
 * result.
 */
public class NoticeReadTypeToken extends TypeToken<BaseEntity> {
    public final NoticeListViewModel viewModel;

    public NoticeReadTypeToken(NoticeListViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
