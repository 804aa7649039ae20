/*
 * A Gson type token whose role is the generic BaseEntity<PopupModel> signature; the
 * WelfareViewModel reference is stored but never read in this class.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.PopupModel;

/**
 * Carries BaseEntity<PopupModel>, read back through getType() by WelfareViewModel.
 */
public class PopupTypeToken extends TypeToken<BaseEntity<PopupModel>> {
    public final WelfareViewModel viewModel;

    public PopupTypeToken(WelfareViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
