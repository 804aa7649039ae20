/*
 * Subclassing TypeToken with BaseEntity<Boolean> keeps the type argument at runtime, so getType()
 * returns the full parameterized type.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;

public class BoolEntityTypeToken extends TypeToken<BaseEntity<Boolean>> {
    private final MessageViewModel messageViewModel;

    public BoolEntityTypeToken(MessageViewModel messageViewModel) {
        this.messageViewModel = messageViewModel;
    }
}
