package app.viewmodel;

import c.e.b.c.h;

import java.util.List;

import meta.uemapp.gfy.model.BaseEntity;
import meta.uemapp.gfy.model.HomeTabModel;

/**
 * Subclassing keeps BaseEntity<List<HomeTabModel>> available at runtime.
 */
public class HomeTabListType extends h<BaseEntity<List<HomeTabModel>>> {
    public final HomeViewModel owner;

    public HomeTabListType(HomeViewModel owner)
    {
        super();
        this.owner=owner;
    }

}
