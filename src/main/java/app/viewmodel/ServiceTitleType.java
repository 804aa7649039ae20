/*
 * Gson type token for BaseEntity<ServiceTitleModel>, capturing the full generic type for parsing.
 * owner keeps the MessageViewModel passed in.
 */
package app.viewmodel;

import com.google.gson.reflect.TypeToken;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.ServiceTitleModel;

public class ServiceTitleType extends TypeToken<BaseEntity<ServiceTitleModel>> {
    public final MessageViewModel owner;

    public ServiceTitleType(MessageViewModel owner)
    {
        super();
        this.owner=owner;
    }

}
