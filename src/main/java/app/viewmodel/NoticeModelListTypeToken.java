/*
 * Captures List<NoticeModel> so that a bare JSON array of notices can be parsed; the view model is
 * only stored.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import meta.uemapp.gfy.model.NoticeModel;

public class NoticeModelListTypeToken extends TypeToken<List<NoticeModel>> {
    public final NoticeViewModel viewModel;

    public NoticeModelListTypeToken(NoticeViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
