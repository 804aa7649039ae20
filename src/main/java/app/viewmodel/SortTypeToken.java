/*
 * Gson type token that keeps BaseEntity<SortModel> readable at runtime; holds a LoginViewModel
 * reference.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.SortModel;

public class SortTypeToken extends TypeToken<BaseEntity<SortModel>>{
    public final LoginViewModel viewModel;

    public SortTypeToken(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
