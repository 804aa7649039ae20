/*
 * Gson type token whose getType() yields BaseEntity<EnableModel>, which enableAccount uses to
 * parse the reply's detail string.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.EnableModel;

public class EnableType extends TypeToken<BaseEntity<EnableModel>> {
    public final AccountViewModel2 owner;

    public EnableType(AccountViewModel2 owner)
    {
        super();
        this.owner=owner;
    }

}
