package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;

/**
 * The held view model is only stored, never read in this class.
 */
public class StringResultTypeToken extends h<BaseEntity<String>> {
    private final MessageViewModel messageViewModel;

    public StringResultTypeToken(MessageViewModel messageViewModel) {
        this.messageViewModel = messageViewModel;
    }
}
