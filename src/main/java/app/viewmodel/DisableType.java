package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;

/**
 * Captures BaseEntity<String> for parsing the disable detail.
 */
public class DisableType extends h<BaseEntity<String>> {
    public final HomeViewModel2 owner;

    public DisableType(HomeViewModel2 owner)
    {
        super();
        this.owner=owner;
    }
}
