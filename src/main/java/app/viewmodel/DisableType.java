/*
 * Gson type token describing BaseEntity<String>, used by disableAccount to parse replies. It holds
 * its HomeViewModel2 in owner.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;

public class DisableType extends TypeToken<BaseEntity<String>> {
    public final HomeViewModel2 owner;

    public DisableType(HomeViewModel2 owner)
    {
        super();
        this.owner=owner;
    }
}
