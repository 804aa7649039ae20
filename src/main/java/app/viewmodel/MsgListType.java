/*
 * Gson type token for BaseEntity<List<MsgModel>>. The captured type makes list elements parse as
 * MsgModel, and owner is set to its MessageViewModel.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.MsgModel;

public class MsgListType extends TypeToken<BaseEntity<List<MsgModel>>> {
    public final MessageViewModel owner;

    public MsgListType(MessageViewModel owner)
    {
        super();
        this.owner=owner;
    }

}
