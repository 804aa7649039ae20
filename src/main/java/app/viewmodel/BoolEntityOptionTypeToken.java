package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;

/**
 * The held view model is only stored, never read in this class.
 */
public class BoolEntityOptionTypeToken extends h<BaseEntity<Boolean>> {
    private final MessageViewModel messageViewModel;

    public BoolEntityOptionTypeToken(MessageViewModel messageViewModel) {
        this.messageViewModel = messageViewModel;
    }
}
