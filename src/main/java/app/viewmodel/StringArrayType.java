package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseArrayEntity;

/**
 * Captures BaseArrayEntity<String> so it survives erasure.
 */
public class StringArrayType extends h<BaseArrayEntity<String>> {
    public final MessageViewModel owner;

    public StringArrayType(MessageViewModel owner)
    {
        super();
        this.owner=owner;
    }

}
