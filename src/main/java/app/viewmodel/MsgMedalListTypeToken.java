package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseArrayEntity;
import meta.uemapp.gfy.model.MsgMedalModel;

/**
 * The held view model is only stored, never read in this class.
 */
public class MsgMedalListTypeToken extends h<BaseArrayEntity<MsgMedalModel.MsgMedalInfo>> {
    private final MessageViewModel messageViewModel;

    public MsgMedalListTypeToken(MessageViewModel messageViewModel) {
        this.messageViewModel = messageViewModel;
    }
}
