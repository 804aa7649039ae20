package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.EnableModel;

/**
 * Captures BaseEntity<EnableModel> for parsing in enableAccount.
 */
public class EnableType extends h<BaseEntity<EnableModel>> {
    public final AccountViewModel2 owner;

    public EnableType(AccountViewModel2 owner)
    {
        super();
        this.owner=owner;
    }

}
