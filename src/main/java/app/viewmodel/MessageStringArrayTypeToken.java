package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseArrayEntity;

/**
 * Type token for BaseArrayEntity<String>, used by loadAccountNames.
 */
public class MessageStringArrayTypeToken extends h<BaseArrayEntity<String>> {
    public final MessageViewModel viewModel;

    public MessageStringArrayTypeToken(MessageViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
