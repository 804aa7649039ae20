/*
 * Gson type token for BaseEntity<Long>, keeping the MessageViewModel that created it in owner.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;

public class LongEntityType extends TypeToken<BaseEntity<Long>> {
    public final MessageViewModel owner;

    public LongEntityType(MessageViewModel owner)
    {
        super();
        this.owner=owner;
    }

}
