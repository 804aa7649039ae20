package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;

/**
 * Carries the raw BaseEntity type read back through getType() for NoticeViewModel's mark-read result.
 */
public class MarkNoticeReadTypeToken extends TypeToken<BaseEntity> {
    public final NoticeViewModel viewModel;

    public MarkNoticeReadTypeToken(NoticeViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
