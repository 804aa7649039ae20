/*
 * Gson type token for BaseArrayEntity<String>, keeping the String parameter at runtime. owner
 * holds the MessageViewModel given.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseArrayEntity;

public class StringArrayType extends TypeToken<BaseArrayEntity<String>> {
    public final MessageViewModel owner;

    public StringArrayType(MessageViewModel owner)
    {
        super();
        this.owner=owner;
    }

}
