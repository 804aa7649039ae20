/*
 * Gson type token for the raw BaseEntity with no type argument; holds a LoginViewModel reference.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;

public class RawEntityTypeToken extends TypeToken<BaseEntity>{
    public final LoginViewModel viewModel;

    public RawEntityTypeToken(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
