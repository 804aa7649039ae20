package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;

/**
 * Raw BaseEntity, so the payload type is not fixed.
 */
public class BaseEntityType extends h<BaseEntity> {
    public final LoginViewModel owner;

    public BaseEntityType(LoginViewModel owner)
    {
        super();
        this.owner=owner;
    }

}
