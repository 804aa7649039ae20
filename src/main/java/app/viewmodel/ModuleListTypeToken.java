/*
 * Captures BaseEntity<List<ModuleModel>> through TypeToken subclassing, keeping both nested type
 * arguments for Gson; it holds a MessageViewModel.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.ModuleModel;

/**
 * ModuleListTypeToken
 */
public class ModuleListTypeToken extends TypeToken<BaseEntity<List<ModuleModel>>> {
    private final MessageViewModel messageViewModel;

    public ModuleListTypeToken(MessageViewModel messageViewModel) {
        this.messageViewModel = messageViewModel;
    }
}
