/*
 * Captures BaseEntity<String> through TypeToken subclassing so getType() returns the parameterized
 * type; it stores a MessageViewModel.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;

/**
 * StringEntityTypeToken
 */
public class StringEntityTypeToken extends TypeToken<BaseEntity<String>> {
    private final MessageViewModel messageViewModel;

    public StringEntityTypeToken(MessageViewModel messageViewModel) {
        this.messageViewModel = messageViewModel;
    }
}
