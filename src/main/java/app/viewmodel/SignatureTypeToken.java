/*
 * Supplies the raw BaseEntity type that submitSignature in WelfareViewModel uses to parse the
 * signature response.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;

public class SignatureTypeToken extends TypeToken<BaseEntity> {
    private final WelfareViewModel welfareViewModel;

    public SignatureTypeToken(WelfareViewModel welfareViewModel) {
        this.welfareViewModel = welfareViewModel;
    }
}
