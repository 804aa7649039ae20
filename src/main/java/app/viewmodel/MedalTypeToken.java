package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.WelfareMedalModel;

/**
 * The held view model is only stored, never read in this class.
 */
public class MedalTypeToken extends h<BaseEntity<WelfareMedalModel>> {
    private final WelfareViewModel welfareViewModel;

    public MedalTypeToken(WelfareViewModel welfareViewModel) {
        this.welfareViewModel = welfareViewModel;
    }
}
