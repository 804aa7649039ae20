package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.WelfareModuleModel;

/**
 * Subclassing keeps BaseEntity<WelfareModuleModel> available at runtime.
 */
public class WelfareModuleType extends h<BaseEntity<WelfareModuleModel>> {
    public final MessageViewModel owner;

    public WelfareModuleType(MessageViewModel owner)
    {
        super();
        this.owner=owner;
    }

}
