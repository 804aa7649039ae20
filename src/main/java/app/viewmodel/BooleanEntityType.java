/*
 * Gson type token for BaseEntity<Boolean>. getType() keeps the Boolean parameter, and owner holds
 * the MessageViewModel passed in.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;

public class BooleanEntityType extends TypeToken<BaseEntity<Boolean>> {
    public final MessageViewModel owner;

    public BooleanEntityType(MessageViewModel owner)
    {
        super();
        this.owner=owner;
    }

}
