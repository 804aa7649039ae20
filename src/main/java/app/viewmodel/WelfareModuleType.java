/*
 * Gson type token for BaseEntity<WelfareModuleModel>, so generic parsing yields a
 * WelfareModuleModel payload. owner keeps the creating MessageViewModel.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.WelfareModuleModel;

public class WelfareModuleType extends TypeToken<BaseEntity<WelfareModuleModel>> {
    public final MessageViewModel owner;

    public WelfareModuleType(MessageViewModel owner)
    {
        super();
        this.owner=owner;
    }

}
