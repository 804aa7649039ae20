/*
 * Captures BaseArrayEntity<WelfareModel> as a runtime type; loadWelfareList in WelfareViewModel
 * parses the welfare list detail with it.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseArrayEntity;
import meta.uemapp.gfy.model.WelfareModel;

public class WelfareListTypeToken extends TypeToken<BaseArrayEntity<WelfareModel>> {
    private final WelfareViewModel welfareViewModel;

    public WelfareListTypeToken(WelfareViewModel welfareViewModel) {
        this.welfareViewModel = welfareViewModel;
    }
}
