/*
 * Captures BaseArrayEntity<MsgMedalModel.MsgMedalInfo> as a runtime type for Gson, keeping the
 * nested info class as its type argument.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseArrayEntity;
import meta.uemapp.gfy.model.MsgMedalModel;

public class MsgMedalListTypeToken extends TypeToken<BaseArrayEntity<MsgMedalModel.MsgMedalInfo>> {
    private final MessageViewModel messageViewModel;

    public MsgMedalListTypeToken(MessageViewModel messageViewModel) {
        this.messageViewModel = messageViewModel;
    }
}
