package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.ModifyPwdModel;

// Carries the generic type used to parse the password-modify response
public class ModifyPwdType extends TypeToken<BaseEntity<ModifyPwdModel>> {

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
