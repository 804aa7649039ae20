/*
 * Captures the parameterized type BaseEntity<Boolean> so getType() gives Gson the full generic
 * type; it holds a MessageViewModel reference.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;

public class BoolEntityOptionTypeToken extends TypeToken<BaseEntity<Boolean>> {
    private final MessageViewModel messageViewModel;

    public BoolEntityOptionTypeToken(MessageViewModel messageViewModel) {
        this.messageViewModel = messageViewModel;
    }
}
