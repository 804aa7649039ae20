package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.ModifyPwdModel;

// Carries the generic type used to parse the password-modify response
public class ModifyPwdType extends h<BaseEntity<ModifyPwdModel>> {

    /**
     * Holds the owning view model so an instance is always tied to one.
     */
    public final HomeViewModel2 owner;

    public ModifyPwdType(HomeViewModel2 owner)
    {
        super();
        this.owner=owner;
    }
}
