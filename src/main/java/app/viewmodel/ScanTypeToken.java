package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.ScanModel;

/**
 * ScanTypeToken
 */
public class ScanTypeToken extends h<BaseEntity<ScanModel>> {
    /**
     * The held view model is only stored, never read in this class.
     */
    private final MessageViewModel messageViewModel;

    public ScanTypeToken(MessageViewModel messageViewModel) {
        this.messageViewModel = messageViewModel;
    }
}
