package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;

/**
 * Type token for BaseEntity<Boolean>, used by markRead to parse its response detail.
 */
public class MessageBoolTypeToken extends h<BaseEntity<Boolean>> {
    public final MessageViewModel viewModel;

    public MessageBoolTypeToken(MessageViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
