/*
 * Gson type token for BaseEntity<List<ModuleModel>>, so parsed lists hold ModuleModel objects
 * rather than Gson's generic maps.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.ModuleModel;

public class ModuleListType extends TypeToken<BaseEntity<List<ModuleModel>>> {
    public final MessageViewModel owner;

    public ModuleListType(MessageViewModel owner)
    {
        super();
        this.owner=owner;
    }

}
