/*
 * Gson type token for BaseEntity<String>, which CenterViewModel.loadCenterEntity uses to parse the
 * response detail.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;

public class CenterStringEntityTypeToken extends TypeToken<BaseEntity<String>> {
    public final CenterViewModel viewModel;

    public CenterStringEntityTypeToken(CenterViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
