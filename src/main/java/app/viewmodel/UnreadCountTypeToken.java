package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;

/**
 * Carries BaseEntity<Long>, so the count is parsed as a Long, read back through getType() by
 * WelfareViewModel.
 */
public class UnreadCountTypeToken extends TypeToken<BaseEntity<Long>> {
    public final WelfareViewModel viewModel;

    public UnreadCountTypeToken(WelfareViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
