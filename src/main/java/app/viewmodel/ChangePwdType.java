/*
 * Gson type token describing BaseEntity<String>, used by changePassword to parse replies. It holds
 * its HomeViewModel2 in owner.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;

public class ChangePwdType extends TypeToken<BaseEntity<String>> {

    public final HomeViewModel2 owner;

    public ChangePwdType(HomeViewModel2 owner)
    {
        super();
        this.owner=owner;
    }
}
