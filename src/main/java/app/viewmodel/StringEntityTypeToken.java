package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;

/**
 * StringEntityTypeToken
 */
public class StringEntityTypeToken extends h<BaseEntity<String>> {
    /**
     * The held view model is only stored, never read in this class.
     */
    private final MessageViewModel messageViewModel;

    public StringEntityTypeToken(MessageViewModel messageViewModel) {
        this.messageViewModel = messageViewModel;
    }
}
