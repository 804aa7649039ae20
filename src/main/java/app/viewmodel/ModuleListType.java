package app.viewmodel;

import c.e.b.c.h;

import java.util.List;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.ModuleModel;

/**
 * Subclassing keeps BaseEntity<List<ModuleModel>> available at runtime.
 */
public class ModuleListType extends h<BaseEntity<List<ModuleModel>>> {
    public final MessageViewModel owner;

    public ModuleListType(MessageViewModel owner)
    {
        super();
        this.owner=owner;
    }

}
