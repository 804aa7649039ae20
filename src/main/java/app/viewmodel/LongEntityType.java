package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;

/**
 * Captures BaseEntity<Long> so it survives erasure.
 */
public class LongEntityType extends h<BaseEntity<Long>> {
    public final MessageViewModel owner;

    public LongEntityType(MessageViewModel owner)
    {
        super();
        this.owner=owner;
    }

}
