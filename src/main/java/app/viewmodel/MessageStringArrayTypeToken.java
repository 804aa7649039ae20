/*
 * Gson type token for BaseArrayEntity<String>, which MessageViewModel.loadAccountNames uses to
 * parse the detail string.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseArrayEntity;

public class MessageStringArrayTypeToken extends TypeToken<BaseArrayEntity<String>> {
    public final MessageViewModel viewModel;

    public MessageStringArrayTypeToken(MessageViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
