/*
 * Gson type token that keeps the full BaseEntity<NoticeModel> type at runtime; holds a
 * NoticeDetailViewModel reference.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.NoticeModel;

public class NoticeEntityTypeToken extends TypeToken<BaseEntity<NoticeModel>> {
    public final NoticeDetailViewModel viewModel;

    public NoticeEntityTypeToken(NoticeDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
