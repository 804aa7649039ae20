package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.NoticeListModel;

/**
 * Carries BaseEntity<NoticeListModel>, the paged list shape, read back through getType() by
 * NoticeListViewModel.
 */
public class NoticeListEntityTypeToken extends TypeToken<BaseEntity<NoticeListModel>> {
    public final NoticeListViewModel viewModel;

    public NoticeListEntityTypeToken(NoticeListViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
