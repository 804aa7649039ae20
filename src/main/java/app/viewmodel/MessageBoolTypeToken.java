/*
 * Gson type token for BaseEntity<Boolean>, which MessageViewModel.markRead uses to parse the
 * response detail.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;

public class MessageBoolTypeToken extends TypeToken<BaseEntity<Boolean>> {
    public final MessageViewModel viewModel;

    public MessageBoolTypeToken(MessageViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
