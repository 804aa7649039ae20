/*
 * Keeps BaseEntity<WelfareMedalModel> as a runtime type so loadWelfareMedal in WelfareViewModel
 * can parse the medal response detail.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.WelfareMedalModel;

public class MedalTypeToken extends TypeToken<BaseEntity<WelfareMedalModel>> {
    private final WelfareViewModel welfareViewModel;

    public MedalTypeToken(WelfareViewModel welfareViewModel) {
        this.welfareViewModel = welfareViewModel;
    }
}
