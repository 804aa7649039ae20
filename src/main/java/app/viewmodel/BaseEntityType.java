/*
 * Gson type token for a raw BaseEntity, keeping the LoginViewModel it was built with in owner.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;

public class BaseEntityType extends TypeToken<BaseEntity> {
    public final LoginViewModel owner;

    public BaseEntityType(LoginViewModel owner)
    {
        super();
        this.owner=owner;
    }

}
