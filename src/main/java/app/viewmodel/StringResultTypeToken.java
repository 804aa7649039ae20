/*
 * Keeps the type argument of BaseEntity<String> at runtime for Gson via getType(); the constructor
 * takes a MessageViewModel.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;

public class StringResultTypeToken extends TypeToken<BaseEntity<String>> {
    private final MessageViewModel messageViewModel;

    public StringResultTypeToken(MessageViewModel messageViewModel) {
        this.messageViewModel = messageViewModel;
    }
}
