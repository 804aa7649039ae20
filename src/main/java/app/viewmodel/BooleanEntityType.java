package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;

/**
 * Captures BaseEntity<Boolean> so it survives erasure.
 */
public class BooleanEntityType extends h<BaseEntity<Boolean>> {
    public final MessageViewModel owner;

    public BooleanEntityType(MessageViewModel owner)
    {
        super();
        this.owner=owner;
    }

}
