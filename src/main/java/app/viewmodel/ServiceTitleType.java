package app.viewmodel;

import c.e.b.c.h;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.ServiceTitleModel;

/**
 * Subclassing keeps BaseEntity<ServiceTitleModel> available at runtime despite erasure.
 */
public class ServiceTitleType extends h<BaseEntity<ServiceTitleModel>> {
    public final MessageViewModel owner;

    public ServiceTitleType(MessageViewModel owner)
    {
        super();
        this.owner=owner;
    }

}
