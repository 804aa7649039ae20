package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;

/**
 * The held view model is only stored, never read in this class.
 */
public class BoolEntityTypeToken extends h<BaseEntity<Boolean>> {
    private final MessageViewModel messageViewModel;

    public BoolEntityTypeToken(MessageViewModel messageViewModel) {
        this.messageViewModel = messageViewModel;
    }
}
